/*
 * Starts each developer test screen with Robolectric and drives it through its list rows by
 * position. tap() lays the list out, clicks a row and lets the tap debounce pass. The tests check
 * what each row leads to: an activity started, a dialog or toast shown, or a device registered,
 * paired, controlled and timed through the home SDK. The last test drives the JSBridge page
 * through HomePage, calling handlers by name and checking their JSON answers against
 * UserShareStore.
 */
package com.lorderen.app.nxepsc.apptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.HomePage;
import com.lorderen.app.nxepsc.activity.address.AddressSelectActivity;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The developer test screens: the menu opens each one, and each one's rows or page handlers do their job. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /** Taps the menu row at this position, as a person would (after the list's tap debounce). */
    private static void tap(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.mainRv);
        // Rows exist only after layout, so the list is laid out before a child is read.
        Screens.layOut(rows);
        // getChildAt counts laid-out children, so the position is used directly as the child
        // index.
        rows.getChildAt(position).performClick();
        // The one-second idle both runs the click's work and lets the debounce pass before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String opened(Activity from) {
        // Takes the next started activity off the queue, so each call sees a new intent.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuOpensEachTestScreen() {
        TestMainActivity menu = Screens.start(TestMainActivity.class, new Intent());
        String[] screens = {TestUIActivity.class.getName(), TestFunctionActivity.class.getName(),
                TestTuYaActivity.class.getName(), HadesH5Activity.class.getName(), AddressSelectActivity.class.getName()};
        // Rows 0 to 4 must open the screens in exactly this order.
        for (int i = 0; i < screens.length; i++) {
            tap(menu, i);
            assertEquals(screens[i], opened(menu));
        }
        // Row 3 is tapped again, this time to start the web screen it asks for and check the
        // bundled test page it loads.
        tap(menu, 3);
        HadesH5Activity h5 = Screens.start(HadesH5Activity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals("file:///android_asset/HadesTest.html", shadowOf(h5.webView).getLastLoadedUrl());
    }

    @Test
    public void uiRowsShowTheirDialogsToastsAndPicker() {
        TestUIActivity ui = Screens.start(TestUIActivity.class, new Intent());
        tap(ui, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so that the next check reads a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        tap(ui, 4);
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
        // The toast count is reset so that row 7 alone must show exactly one toast.
        ShadowToast.reset();
        tap(ui, 7);
        assertEquals(1, ShadowToast.shownToastCount());
        tap(ui, 6);
        assertEquals(10001, shadowOf(ui).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void tuyaRowsRegisterPairControlAndTimeADevice() throws Exception {
        // The device is put on a Wi-Fi network named test-net before the screen starts, so every
        // row runs while connected.
        Screens.onWifi("test-net");
        TestTuYaActivity tuya = Screens.start(TestTuYaActivity.class, new Intent());
        // Rows 0, 1, 3 and 6, tapped in this order, must leave a user logged in to the SDK.
        for (int row : new int[]{0, 1, 3, 6}) {
            tap(tuya, row);
        }
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
        tap(tuya, 7);
        AlertDialog password = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) password.findViewById(android.R.id.content).getRootView().findFocus()).setText("secret");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        tap(tuya, 8);
        // Rows 8 and 9 follow the password step; their effects are checked through the SDK below.
        tap(tuya, 9);

        List<HomeBean> homes = new ArrayList<>();
        // Lists the homes through the SDK. The callback fills homes and ignores errors, so an
        // empty list fails at get(0) below.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> list) {
                homes.addAll(list);
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
        Screens.idle();
        String devId = homes.get(0).getDeviceList().get(0).getDevId();
        // The first device of the first home must have its switch_led point on.
        assertEquals(true, homes.get(0).getDeviceList().get(0).getDps().get("switch_led"));
        TimerTask[] timers = new TimerTask[1];
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask("task01", devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask task) {
                timers[0] = task;
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
        Screens.idle();
        // The timer saved under task01 must have its first entry at 14:29.
        assertEquals("14:29", timers[0].getTimerList().get(0).getTime());

        tap(tuya, 5);
        // Row 5, then row 2, must leave the SDK logged out.
        tap(tuya, 2);
        assertFalse(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void bridgePageAnswersWithItsOwnHandlersAndTheAppsOthers() throws Exception {
        Screens.loggedIn("13700000601");
        String oldToken = UserShareStore.getInstance().getUserAccessToken();
        TestJSBridgeActivity screen = Screens.start(TestJSBridgeActivity.class, new Intent());
        BridgeWebView webView = screen.findViewById(R.id.webView);
        assertEquals("file:///android_asset/JSBridgeTest.html", shadowOf(webView).getLastLoadedUrl());
        // HomePage runs bridge handlers on this web view by name.
        HomePage page = new HomePage(webView);

        JSONObject token = new JSONObject(page.call("getAuthToken", ""));
        // Asking for the auth token renews it: the answer differs from the earlier token and is
        // now the stored one.
        assertNotEquals(oldToken, token.getString("token"));
        assertEquals(token.getString("token"), UserShareStore.getInstance().getUserAccessToken());

        page.send("pushWindow", "{\"url\":\"http://127.0.0.1/page.html\"}");
        // pushWindow must open the given URL in HadesH5Activity.
        assertEquals(HadesH5Activity.class.getName(), opened(screen));
        JSONObject user = new JSONObject(page.call("getUserToken", ""));
        assertEquals(UserShareStore.getInstance().getUserToken(), user.getString("userToken"));

        page.send("changeFamily", "{\"tuyaUid\":\"bridge-test\"}");
        Screens.idle();
        StringBuilder home = new StringBuilder();
        // getHomeDetail answers with comma-separated decimal character codes. Each code is turned
        // back into a character (for example 123 becomes {), and the result is parsed as JSON.
        for (String code : page.call("getHomeDetail", "").split(",")) {
            home.append((char) Integer.parseInt(code));
        }
        assertEquals("9999", new JSONObject(home.toString()).getString("errorCode"));

        // Recording needs these permissions granted first; both calls then answer with an empty
        // msg.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK);
        assertEquals("", new JSONObject(page.call("startRecord", "")).getString("msg"));
        assertEquals("", new JSONObject(page.call("stopRecord", "")).getString("msg"));
    }
}
