/*
 * Drives the main screen's home-tab page through a HomePage helper and checks what each native
 * bridge handler does. Every test starts logged in, builds a fresh MainActivity, calls a handler
 * by name, and then plays the platform's part: dialogs are clicked, activity results are returned
 * and permission answers are given. After that it reads the page's answer by callback id, or
 * checks the screen started, the stored user or the device state. Handlers that work
 * asynchronously need Screens.idle or Screens.runUntil before the answer is read.
 */
package com.lorderen.app.nxepsc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.upush.PushActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.map.Places;

/**
 * The home tab's page calls the native handlers through the JS bridge and gets their answers.
 */
@RunWith(RobolectricTestRunner.class)
public class H5HomeFragmentTest {

    /**
     * Account every test logs in with; the unread-count and order tests seed the backend for this
     * same number.
     */
    private static final String PHONE = "13700000081";

    @Before
    public void setUp() throws Exception {
        // HomePage's constructor expects a logged-in user, so this runs before any page is built.
        Screens.loggedIn(PHONE);
    }

    private static void grant(String... permissions) {
        // Grants are made on the shadow application and hold for the whole app, so they must come
        // before the handler call that checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    private static void writeJpeg(File photo) throws Exception {
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 4x4 bitmap is enough; the handler only needs a real, decodable JPEG on disk to
            // encode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void noNetworkShowsTheErrorLayoutInThePagesPlace() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection; this is set before HomePage so
        // the check during creation sees it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomePage page = new HomePage();
        assertTrue(Screens.texts(page.main.findViewById(R.id.fragment_container)).contains("加载失败"));
        // The web view is never laid out in this case, so looking up R.id.webView finds nothing.
        assertNull(page.webView);
    }

    @Test
    public void photoFromTheGalleryIsSentAsBase64() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage page = new HomePage();
        // The handler name is kept exactly as the app registers it; item 0 of the chooser dialog
        // is the gallery, which the ACTION_GET_CONTENT check below confirms.
        String call = page.send("showPhtotoBottomDialog", "");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Screens.idle();

        ShadowActivity.IntentForResult pick = shadowOf(page.main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writeJpeg(photo);
        // The picked file's URI is handed back through main's result path, as the gallery would
        // return it.
        shadowOf(page.main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.idle();

        String result = json(page.answer(call)).getString("result");
        // Decoding must yield bytes, so the answer is real Base64 and not empty; the result is
        // used as the failure message.
        assertTrue(result, android.util.Base64.decode(result, android.util.Base64.DEFAULT).length > 0);
    }

    @Test
    public void pickedAddressIsSentToThePage() throws Exception {
        Places.clear();
        // One registered place makes the address list hold a single row, so row 0 is this place.
        Places.register("杭州大厦", "杭州市", "拱墅区", "浙江省", "武林广场21号", 30.2735, 120.1625, "购物;商场");
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device is placed a few hundred metres from the registered place, so it is offered as
        // nearby.
        Screens.deviceAt(30.2740, 120.1640);
        HomePage page = new HomePage();
        String call = page.send("addressSelect", "");

        RecyclerView places = Screens.follow(page.main).findViewById(R.id.recycleView);
        // Without a layout pass the RecyclerView has no child views and getChildAt(0) would be
        // null.
        Screens.layOut(places);
        places.getChildAt(0).performClick();
        Screens.idle();

        // The picked place's name, not its district, comes back in countyName.
        assertEquals("杭州大厦", json(page.answer(call)).getString("countyName"));
        Places.clear();
    }

    @Test
    public void scannedCodeIsSentToThePage() throws Exception {
        grant(Manifest.permission.CAMERA);
        HomePage page = new HomePage();
        String call = page.send("startScan", "");
        ShadowActivity.IntentForResult scan = shadowOf(page.main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner's text travels in the "codedContent" extra and becomes the page's result
        // unchanged.
        shadowOf(page.main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "SN-42"));
        Screens.idle();
        assertEquals("SN-42", json(page.answer(call)).getString("result"));
    }

    @Test
    public void deniedCameraLeadsToTheAppSettings() throws Exception {
        HomePage page = new HomePage();
        String call = page.send("startScan", "");
        // CAMERA was never granted, so the handler asked; the test answers the request as denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(page.main).getLastRequestedPermission();
        page.main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Screens.idle();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button sends the user to this app's details settings.
        Screens.idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // A denied camera leaves the page's call without an answer.
        assertNull(page.answer(call));
    }

    @Test
    public void photoFromTheCameraIsSentAsBase64() throws Exception {
        Screens.freshFileProvider();
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomePage page = new HomePage();
        String call = page.send("showPhtotoBottomDialog", "");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Screens.idle();

        ShadowActivity.IntentForResult camera = shadowOf(page.main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output URI path is mapped under external storage; for example,
        // "/external/pic.jpg" becomes the file "pic.jpg" in that directory.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        writeJpeg(photo);
        // The data intent is null, as from a real camera that wrote to EXTRA_OUTPUT, so the
        // handler must read the file itself.
        shadowOf(page.main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Screens.idle();
        // Base64 of any JPEG begins "/9j/", so this shows the written photo was encoded.
        assertTrue(json(page.answer(call)).getString("result").startsWith("/9j/"));
    }

    @Test
    public void recordingIsSentAsTheFilesPath() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        HomePage page = new HomePage();
        assertEquals("开始录音", json(page.call("startRecord", "")).getString("msg"));
        // Advancing the looper clock by three seconds makes the recording long enough to keep.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        String path = page.call("stopRecord", "");
        File audio = new File(path);
        assertTrue(path, audio.exists());
        // The recording is saved in an "audio_cache" folder, and its path is returned as the
        // answer.
        assertEquals("audio_cache", audio.getParentFile().getName());
    }

    @Test
    public void recordingShorterThanASecondIsDropped() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        HomePage page = new HomePage();
        page.call("startRecord", "");
        // Stopping with no time passed counts as under a second, so no answer is sent.
        String call = page.send("stopRecord", "");
        assertNull(page.answer(call));
    }

    @Test
    public void loginClearsTheUserAndOpensLogin() throws Exception {
        HomePage page = new HomePage();
        page.send("login", "");
        // The stored user id is emptied before the login screen starts.
        assertTrue(UserShareStore.getInstance().getUserId().isEmpty());
        assertEquals(LoginAcivity.class.getName(), shadowOf(page.main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesSwitchTabsAndReloadTheirTab() throws Exception {
        HomePage page = new HomePage();
        CommonTabLayout tabs = page.main.findViewById(R.id.tabLayout);
        // Both changeTab and selectTab take the tab index as their data string.
        page.send("changeTab", "1");
        assertEquals(1, tabs.getCurrentTab());
        page.send("selectTab", "0");
        assertEquals(0, tabs.getCurrentTab());

        page.send("refreshWebTab", "home");
        // "home" names the home tab, whose web view is reloaded exactly once.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }

    @Test
    public void changeFamilyLogsTheDeviceAccountInOrOut() throws Exception {
        HomePage page = new HomePage();
        // A non-empty tuyaUid is stored, signs the device account in and reloads the page.
        page.send("changeFamily", "{\"tuyaUid\":\"family-7\"}");
        Screens.idle();
        assertEquals("family-7", UserShareStore.getInstance().getTuyaUid());
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // An empty tuyaUid signs the device account out.
        page.send("changeFamily", "{\"tuyaUid\":\"\"}");
        Screens.idle();
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void userAndTokensAreSentToThePage() throws Exception {
        UserShareStore store = UserShareStore.getInstance();
        HomePage page = new HomePage();
        // The stored user info is passed to the page verbatim.
        assertEquals(store.getUserInfo(), page.call("getUserInfo", ""));

        JSONObject auth = json(page.call("getAuthToken", ""));
        assertEquals(store.getUserAccessToken(), auth.getString("token"));
        assertEquals(store.getUserId(), auth.getString("userId"));

        JSONObject user = json(page.call("getUserToken", ""));
        assertEquals(store.getUserToken(), user.getString("userToken"));
    }

    @Test
    public void refreshedAccessTokenIsStoredAndSent() throws Exception {
        String old = UserShareStore.getInstance().getUserAccessToken();
        String userId = UserShareStore.getInstance().getUserId();
        HomePage page = new HomePage();
        JSONObject refreshed = json(page.call("refreshAccessToken", ""));
        // The refreshed token must differ from the old one, be stored, and leave the user id
        // unchanged.
        assertFalse(refreshed.getString("token").equals(old));
        assertEquals(refreshed.getString("token"), UserShareStore.getInstance().getUserAccessToken());
        assertEquals(userId, refreshed.getString("userId"));
        assertEquals(userId, UserShareStore.getInstance().getUserId());
    }

    @Test
    public void deviceStateIsSentToThePage() throws Exception {
        HomePage page = new HomePage();
        assertTrue(json(page.call("getSysInfo", "")).has("statusBarHeight"));
        // The answer is compared as an exact JSON string, including key order and the "9999" error
        // code.
        assertEquals("{\"errorCode\":\"9999\",\"wifi\":false}", page.call("wifiIsOpen", ""));
        Screens.onWifi("home-net");
        assertEquals("{\"errorCode\":\"9999\",\"wifi\":true}", page.call("wifiIsOpen", ""));

        // The default adapter's shadow is switched on, and bluetoothIsOpen reports it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(json(page.call("bluetoothIsOpen", "")).getBoolean("bluetooth"));
    }

    @Test
    public void pageOpensWindowsMessagesAndCalls() throws Exception {
        HomePage page = new HomePage();
        page.send("pushWindow", "{\"url\":\"http://127.0.0.1/page.html\"}");
        Intent window = shadowOf(page.main).getNextStartedActivity();
        assertEquals(HadesH5Activity.class.getName(), window.getComponent().getClassName());
        // The page's URL reaches the new window in its "url" extra.
        assertEquals("http://127.0.0.1/page.html", window.getStringExtra("url"));

        assertEquals("消息中心跳转", json(page.call("msgCenterPageServlet", "{\"type\":\"1\",\"content\":\"c\"}")).getString("msg"));
        Intent push = shadowOf(page.main).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("c", push.getStringExtra("content"));

        // CALL_PHONE is granted before the call so the handler dials at once instead of asking.
        grant(Manifest.permission.CALL_PHONE);
        assertEquals("拨打电话", json(page.call("callPhone", "{\"phone\":\"10086\"}")).getString("msg"));
        Intent call = shadowOf(page.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number becomes a tel: URI on an ACTION_CALL intent.
        assertEquals("tel:10086", call.getDataString());
    }

    @Test
    public void unreadCountIsFetchedWhenThePageAsks() throws Exception {
        Screens.backend().users().setUnreadNum(PHONE, 3);
        HomePage page = new HomePage();
        assertEquals("更新消息未读条数", json(page.call("updateMsgUnReadNum", "")).getString("msg"));
        // The unread count is fetched asynchronously, so the test waits until the store holds 3.
        Screens.runUntil(() -> UserShareStore.getInstance().getUnReadMsgNum() == 3);
        assertEquals(3, UserShareStore.getInstance().getUnReadMsgNum());
    }

    @Test
    public void alipayOrderIsPaidThroughAlipayWhichAnswersUnpaid() throws Exception {
        // A real order for this account; paying it answers error code "4000", since no payment is
        // completed here.
        Screens.backend().users().addOrder(PHONE, "NO-1", "9.90", "月卡");
        HomePage page = new HomePage();
        JSONObject answer = json(page.call("getPayInfo", "{\"orderId\":\"NO-1\",\"payChannel\":\"alipayAppPay\"}"));
        assertEquals("4000", answer.getString("errorCode"));
        assertEquals("支付失败", answer.getString("errorMsg"));

        // The toast history is cleared so the latest toast can only come from the next call.
        ShadowToast.reset();
        String unknown = page.send("getPayInfo", "{\"orderId\":\"NO-2\",\"payChannel\":\"alipayAppPay\"}");
        Screens.runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // For an unknown order number the handler only shows a toast and never answers the page.
        assertNull(page.answer(unknown));
    }
}
