/*
 * Tests the bridge actions a page in HadesH5Activity can invoke, each made through a HadesPage.
 * call returns the answer array, send returns an id whose answer is read later with answer, post
 * sends without waiting until idle, and runs collects the arguments of evaluated scripts with a
 * given prefix. Answers are arrays whose second element is 1 on success and whose third holds the
 * data, which data unwraps. setUp logs in a fresh number per test and records everything posted on
 * EventBus; tearDown unregisters the recorder and clears Places.
 */
package com.lorderen.app.nxepsc.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.nxepsc.model.ResponseModels;
import com.lorderen.app.nxepsc.upush.PushActivity;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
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
 * A page opened in HadesH5Activity calls MyPlugin's actions on the Hades bridge and gets their
 * answers through hdCallback (the backend, device SDK, map and payment stand-ins behind them).
 */
@RunWith(RobolectricTestRunner.class)
public class HadesH5ActivityTest {

    /**
     * Static, so it keeps counting across tests in the same JVM; it makes each test's phone,
     * tuyaUid, QR ids and order ids distinct.
     */
    private static int accounts;

    private final Events events = new Events();
    private String phone;
    private HadesPage page;

    /** What the app posts on its event bus. */
    public static class Events {
        /**
         * Every event the app posts, in posting order.
         */
        final List<Object> posted = new ArrayList<>();

        /**
         * With EventBus's default event inheritance, a parameter of type Object receives every
         * posted event.
         */
        @Subscribe
        public void on(Object event) {
            posted.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // %02d pads the counter: the first test gets 13700000701, the twelfth 13700000712.
        phone = String.format("137000007%02d", ++accounts);
        Screens.loggedIn(phone);
        page = new HadesPage("http://127.0.0.1/hades.html");
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        Places.clear();
    }

    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The data of a success answer. */
    private static JSONObject data(JSONArray answer) throws Exception {
        // The whole answer is the failure message, so a failed call shows what came back; status 1
        // is required.
        assertEquals(answer.toString(), 1, answer.getInt(1));
        return answer.getJSONObject(2);
    }

    private void inFamily() throws Exception {
        // The uid follows the counter; afterwards a home id above zero must be stored, which the
        // device tests build on.
        page.send("changeFamily", "{\"tuyaUid\":\"hades-" + accounts + "\"}");
        Screens.idle();
        assertTrue(UserShareStore.getInstance().getTuyaHomeId() > 0);
    }

    /** Pairs a Wi-Fi device by EZ as the page does; gives its id. */
    private String pairByEz() throws Exception {
        inFamily();
        // Wi-Fi connected and location granted before the token is asked for; without Wi-Fi the
        // same call answers errorCode 9998.
        Screens.onWifi("home-net");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = data(page.call("getActivatorToken", "{}")).getString("token");
        // The pairing answer is not immediate: its id is kept, and it is read only after
        // startActivator and an idle.
        String pairing = page.send("newMultiActivator", new JSONObject().put("type", "EZ").put("token", token)
                .put("password", "secret").put("timeout", 100).toString());
        page.send("startActivator", "{}");
        Screens.idle();
        JSONObject event = data(page.answer(pairing));
        assertEquals("onActiveSuccess", event.getString("type"));
        return event.getString("devId");
    }

    @Test
    public void userTokensAndPhoneStateAreSentAndLoginClearsTheUser() throws Exception {
        // The page loaded the exact url it was opened with.
        assertEquals("http://127.0.0.1/hades.html", shadowOf(page.activity.webView).getLastLoadedUrl());
        UserShareStore store = UserShareStore.getInstance();
        JSONObject token = data(page.call("getToken", "{}"));
        assertEquals(store.getUserAccessToken(), token.getString("token"));
        assertEquals(store.getUserId(), token.getString("userId"));
        assertEquals(store.getUserToken(), data(page.call("getUserToken", "{}")).getString("userToken"));
        String info = page.send("getUserInfo", "{}");
        // getUserInfo answers by evaluating hdCallback with the send id, status 1 and null as the
        // third argument.
        assertEquals("hdCallback(\"" + info + "\",1,null)", shadowOf(page.activity.webView).getLastEvaluatedJavascript());

        // A refresh issues a different token, stores it, and keeps the same userId.
        JSONObject refreshed = data(page.call("refreshAccessToken", "{}"));
        assertNotEquals(token.getString("token"), refreshed.getString("token"));
        assertEquals(refreshed.getString("token"), store.getUserAccessToken());
        assertEquals(token.getString("userId"), refreshed.getString("userId"));
        assertEquals(token.getString("userId"), store.getUserId());

        assertTrue(data(page.call("getSysInfo", "{}")).has("statusBarHeight"));
        // Wi-Fi reads false until Screens.onWifi connects it.
        assertEquals(false, data(page.call("wifiIsOpen", "{}")).getBoolean("wifi"));
        Screens.onWifi("home-net");
        assertEquals(true, data(page.call("wifiIsOpen", "{}")).getBoolean("wifi"));
        // Bluetooth is switched on through the shadow of the default adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(data(page.call("bluetoothIsOpen", "{}")).getBoolean("bluetooth"));

        // login empties the stored user id and starts LoginAcivity.
        page.call("login", "{}");
        assertTrue(store.getUserId().isEmpty());
        assertEquals(LoginAcivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void windowsOpenCloseAndHandOnToOtherScreens() throws Exception {
        // pushWindow starts a new HadesH5Activity with that url, and the static instance then
        // points at it.
        page.call("pushWindow", "{\"url\":\"http://127.0.0.1/next.html\"}");
        HadesH5Activity next = (HadesH5Activity) Screens.follow(page.activity);
        assertEquals("http://127.0.0.1/next.html", shadowOf(next.webView).getLastLoadedUrl());
        assertSame(next, HadesH5Activity.instance);

        grant(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted first; the call answers with a message and starts a tel: intent.
        assertEquals("拨打电话", data(page.call("callPhone", "{\"phone\":\"10086\"}")).getString("msg"));
        assertEquals("tel:10086", shadowOf(page.activity).getNextStartedActivity().getDataString());
        page.send("goSettingNet", "{}");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());
        // refreshWebTab takes a plain string and popWindowWithType a bare code; with
        // updateMsgUnReadNum the three post events in this order, which the indexes below rely on.
        page.send("refreshWebTab", "home");
        page.call("updateMsgUnReadNum", "{}");
        page.call("popWindowWithType", "2");
        assertTrue(page.activity.isFinishing());
        assertEquals("home", ((ResponseModels.RefreshTabEvent) events.posted.get(0)).name);
        assertTrue(events.posted.get(1) instanceof ResponseModels.UnreadNumEvent);
        assertEquals("2", ((ResponseModels.PopWindowEvent) events.posted.get(2)).code);

        // A second page: msgCenterPageServlet starts PushActivity and finishes that page.
        HadesPage messages = new HadesPage("http://127.0.0.1/messages.html");
        messages.call("msgCenterPageServlet", "{\"type\":\"1\",\"content\":\"c\"}");
        Intent push = shadowOf(messages.activity).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
        assertTrue(messages.activity.isFinishing());
    }

    @Test
    public void pairingNeedsWifiAndItsEventsReachThePage() throws Exception {
        inFamily();
        // Before pairByEz connects Wi-Fi, the token request answers 9998.
        assertEquals("9998", data(page.call("getActivatorToken", "{}")).getString("errorCode"));
        String devId = pairByEz();

        // Pairs a gateway sub-device under the device just paired, passing its id as mDevId; its
        // answer is read without idling.
        String gateway = page.send("_configMultiActivator", new JSONObject().put("type", "GwSubDev").put("mDevId", devId)
                .put("timeout", 100).toString());
        page.send("startActivator", "{}");
        assertEquals("onActiveSuccess", data(page.answer(gateway)).getString("type"));
        // Stop and destroy are sent, but their answers are not checked.
        page.send("stopActivator", "{}");
        page.send("destroyActivator", "{}");
    }

    @Test
    public void devicesAreControlledTimedRenamedAndRemoved() throws Exception {
        String devId = pairByEz();
        // Sent together, each call's commands reach the device.
        String first = page.post("publishCommands", new JSONObject().put("devId", devId).put("dps", "{\"1\":true}").toString());
        String second = page.post("publishCommands", new JSONObject().put("devId", devId).put("dps", "{\"2\":30}").toString());
        page.idle();
        assertEquals("9999", data(page.answer(first)).getString("errorCode"));
        assertEquals("9999", data(page.answer(second)).getString("errorCode"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("1"));
        // Every onDpUpdate script's arguments in order; the last one names the device and carries
        // dp 2 = 30.
        List<JSONArray> updates = page.runs("onDpUpdate(");
        JSONArray update = updates.get(updates.size() - 1);
        assertEquals(devId, update.getString(0));
        assertEquals(30, new JSONObject(update.getString(1)).getInt("2"));
        // An unknown device id answers DEVICE_NOT_EXIST rather than 9999.
        assertEquals("DEVICE_NOT_EXIST", data(page.call("publishCommands", new JSONObject().put("devId", "vdev0")
                .put("dps", "{\"1\":true}").toString())).getString("errorCode"));

        JSONObject task = new JSONObject().put("taskName", "lights").put("devId", devId);
        // The timer fields go on a copy of task, so they never leak into the task object reused by
        // later calls.
        assertEquals("9999", data(page.call("addTimerWithTask", new JSONObject(task.toString()).put("loops", "1111100")
                .put("dps", "{\"1\":true}").put("time", "07:30").toString())).getString("errorCode"));
        // timerTask is JSON text inside the answer and is parsed a second time.
        JSONObject timers = new JSONObject(data(page.call("getTimerWithTask", task.toString())).getString("timerTask"));
        JSONObject timer = timers.getJSONArray("timerList").getJSONObject(0);
        assertEquals("07:30", timer.getString("time"));
        // With timerId added, the update and remove calls address that timer.
        task.put("timerId", timer.getString("timerId"));
        assertEquals("9999", data(page.call("updateTimerStatusWithTask", new JSONObject(task.toString())
                .put("isOpen", false).toString())).getString("errorCode"));
        assertEquals("9999", data(page.call("removeTimerWithTask", task.toString())).getString("errorCode"));
        // Removing the same timer again answers TIMER_NOT_EXIST.
        assertEquals("TIMER_NOT_EXIST", data(page.call("removeTimerWithTask", task.toString())).getString("errorCode"));

        assertEquals("9999", data(page.call("renameDevice", new JSONObject().put("devId", devId)
                .put("devName", "Kitchen").toString())).getString("errorCode"));
        JSONObject panel = data(page.call("gotoPanelViewController", new JSONObject()
                .put("homeId", UserShareStore.getInstance().getTuyaHomeId()).put("devId", devId).toString()));
        // The panel call answers with an errorMsg field.
        assertTrue(panel.has("errorMsg"));
        assertEquals("9999", data(page.call("removeDevice", new JSONObject().put("devId", devId).toString())).getString("errorCode"));
        // After removal, renaming the same device answers DEVICE_NOT_EXIST.
        assertEquals("DEVICE_NOT_EXIST", data(page.call("renameDevice", new JSONObject().put("devId", devId)
                .put("devName", "Hall").toString())).getString("errorCode"));
        // dismissHome returns its message in the token field.
        assertEquals("解散成功", data(page.call("dismissHome", "{}")).getString("token"));
    }

    @Test
    public void scannedCodesAndQrPairingComeBackToThePage() throws Exception {
        inFamily();
        grant(Manifest.permission.CAMERA);
        // With CAMERA granted, startScan opens CaptureActivity for a result, and the codedContent
        // extra returned is answered as result.
        String scan = page.send("startScan", "{}");
        ShadowActivity activity = shadowOf(page.activity);
        ShadowActivity.IntentForResult scanner = activity.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        activity.receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "hello"));
        page.idle();
        assertEquals("hello", data(page.answer(scan)).getString("result"));

        // Registers a QR device under this test's ids; a SCAN_RESULT carrying the same id pairs
        // it.
        TuyaCloudSetup.addQrDevice("hades-qr-" + accounts, "hades-uuid-" + accounts, "Lamp");
        String qr = page.send("QRCodeDevNet", "{}");
        Intent camera = activity.getNextStartedActivityForResult().intent;
        activity.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hades-qr-" + accounts));
        page.idle();
        assertEquals("onActiveSuccess", data(page.answer(qr)).getString("type"));

        // QRCodeCameraNet answers the pairing directly, with no scan step.
        JSONObject cameraPaired = data(page.call("QRCodeCameraNet", "{\"ssid\":\"home-net\",\"password\":\"secret\"}"));
        assertEquals("onActiveSuccess", cameraPaired.getString("type"));
    }

    @Test
    public void locationDistancesAndAddressesAreSentToThePage() throws Exception {
        // Cleared first, so only these three places exist during this test.
        Places.clear();
        Places.register("杭州大厦", "杭州市", "拱墅区", "浙江省", "武林广场21号", 30.2735, 120.1625, "购物;商场");
        Places.register("断桥残雪", "杭州市", "西湖区", "浙江省", "北山街", 30.2590, 120.1520, "旅游景点;风景区");
        Places.register("北京站", "北京市", "东城区", "北京市", "毛家湾胡同甲13号", 39.9029, 116.4272, "交通设施;火车站");
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.deviceAt(30.2735, 120.1625);
        assertEquals(30.2735, data(page.call("getLocation", "{}")).getDouble("lat"), 1e-6);

        // Moving the device while continuous location runs adds a showPosition script carrying the
        // new latitude.
        page.send("getContinuousLocation", "{}");
        Screens.deviceAt(30.2590, 120.1520);
        page.idle();
        List<JSONArray> positions = page.runs("showPosition(");
        assertEquals(30.2590, new JSONObject(positions.get(positions.size() - 1).getString(0)).getDouble("lat"), 1e-6);
        // After stopLocation, moving to 北京 adds no showPosition script: the count stays the same.
        page.send("stopLocation", "{}");
        Screens.deviceAt(39.9029, 116.4272);
        page.idle();
        assertEquals(positions.size(), page.runs("showPosition(").size());

        Screens.deviceAt(30.2735, 120.1625);
        // Distances are measured from the device's current position: 断桥残雪 is about 1.9 km away in
        // a straight line (0.0145° north, 0.0105° east), under 3000, while 北京站 is well over
        // 1,000,000.
        JSONArray distances = page.call("getDistance", "[{\"enCity\":\"杭州市\",\"enAddress\":\"断桥残雪\"},"
                + "{\"enCity\":\"北京市\",\"enAddress\":\"北京站\"}]").getJSONArray(2);
        assertTrue(Integer.parseInt(distances.getJSONObject(0).getString("distance")) < 3000);
        assertTrue(Integer.parseInt(distances.getJSONObject(1).getString("distance")) > 1_000_000);
        // Each element names both a start and an end; one answer comes back per pair.
        JSONArray trips = page.call("getDistanceAll", "[{\"stCity\":\"杭州市\",\"stAddress\":\"杭州大厦\",\"enCity\":\"杭州市\","
                + "\"enAddress\":\"断桥残雪\"},{\"stCity\":\"杭州市\",\"stAddress\":\"杭州大厦\",\"enCity\":\"北京市\","
                + "\"enAddress\":\"北京站\"}]").getJSONArray(2);
        assertEquals(2, trips.length());

        assertEquals(39.9029, data(page.call("addressToLonlat", "{\"stCity\":\"北京市\",\"stAddress\":\"北京站\"}")).getDouble("lat"), 1e-6);
        // An address absent from Places answers status 0 with errmsg error.
        JSONArray unknown = page.call("addressToLonlat", "{\"stCity\":\"上海市\",\"stAddress\":\"外滩\"}");
        assertEquals(0, unknown.getInt(1));
        assertEquals("error", unknown.getJSONObject(2).getString("errmsg"));

        // jumpToMap opens a list dialog; choosing the second item shows a not-installed toast, and
        // the page is still answered with success.
        String map = page.send("jumpToMap", "{\"enCity\":\"杭州市\",\"enAddress\":\"断桥残雪\"}");
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        page.idle();
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("success", data(page.answer(map)).getString("result"));

        // addressSelect opens the address picker, and tapping its first row answers with that
        // place's countyName.
        String picked = page.send("addressSelect", "{}");
        RecyclerView places = Screens.follow(page.activity).findViewById(R.id.recycleView);
        Screens.layOut(places);
        places.getChildAt(0).performClick();
        page.idle();
        assertEquals("杭州大厦", data(page.answer(picked)).getString("countyName"));
    }

    @Test
    public void ordersArePaidThroughAlipayOrWechatWhichAnswerUnpaid() throws Exception {
        // Each order belongs to this test's user; the alipayAppPay channel answers errorCode 4000
        // and echoes the channel.
        Screens.backend().users().addOrder(phone, "HADES-A" + accounts, "9.90", "月卡");
        JSONObject alipay = data(page.call("getPayInfo", "{\"orderId\":\"HADES-A" + accounts + "\",\"payChannel\":\"alipayAppPay\"}"));
        assertEquals("4000", alipay.getString("errorCode"));
        assertEquals("alipayAppPay", alipay.getString("payChannel"));

        Screens.backend().users().addOrder(phone, "HADES-W" + accounts, "9.90", "月卡");
        // The wxAppPay channel answers with errorMsg rather than an error code, and also echoes
        // the channel.
        JSONObject wechat = data(page.call("getPayInfo", "{\"orderId\":\"HADES-W" + accounts + "\",\"payChannel\":\"wxAppPay\"}"));
        assertEquals("支付失败", wechat.getString("errorMsg"));
        assertEquals("wxAppPay", wechat.getString("payChannel"));

        // Without an orderId the third element is text naming the missing orderId.
        assertTrue(page.call("getPayInfo", "{}").getString(2).contains("orderId"));
    }
}
