/*
 * Tests the home tab page's device handlers end to end. Each test logs in a new account, builds a
 * HomePage, selects a family, then calls handlers by name with JSON arguments. Results are checked
 * three ways: the JSON reply, the JavaScript function the page's WebView ran last (read by
 * lastRun), and the home as getHomeDetail reports it. Most tests begin with pairByEz, which puts
 * the phone on Wi-Fi, grants location and pairs one device, so that device comes first in
 * deviceList. call gives its reply at once. send gives a handle whose reply page.answer fetches
 * after idling.
 */
package com.lorderen.app.nxepsc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaCloudSetup;

import java.io.File;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home tab's page pairs and controls devices, keeps their timers and builds scenes through the
 * device SDK (its stand-in's cloud answers from what the calls made).
 */
@RunWith(RobolectricTestRunner.class)
public class H5HomeDeviceHandlersTest {

    /**
     * Used both for the faked Wi-Fi network and to check that the activator token reports the
     * network the phone is on.
     */
    private static final String SSID = "home-net";
    /**
     * Incremented in every setUp and used to build the phone number and family id. The first run
     * gives phone 13700000901 and family-1.
     */
    private static int accounts;

    /**
     * A new page each test, bound to the family chosen in setUp.
     */
    private HomePage page;

    @Before
    public void setUp() throws Exception {
        Screens.loggedIn(String.format("137000009%02d", ++accounts));
        page = new HomePage();
        // Idling lets the family change finish, after which the user store must hold a positive
        // home id for the device handlers to work in.
        page.send("changeFamily", new JSONObject().put("tuyaUid", "family-" + accounts).toString());
        Screens.idle();
        assertTrue(UserShareStore.getInstance().getTuyaHomeId() > 0);
    }

    private static void onWifi() {
        Screens.onWifi(SSID);
    }

    private static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }

    /** The page's global function last run with this name, and the JSON it was given. */
    private JSONObject lastRun(String function) throws Exception {
        // Only the newest script is kept, so a result must be read before another handler runs
        // JavaScript.
        String js = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertNotNull(js);
        assertTrue(js, js.startsWith(function + "('"));
        // Strips the function name with its opening parenthesis and quote, and the closing quote
        // and parenthesis. For f('abc') it keeps abc.
        String argument = js.substring(function.length() + 2, js.length() - 2);
        // showDevices passes its JSON with backslash escapes, which are removed by keeping the
        // character after each backslash. The other functions pass it URL-encoded in UTF-8.
        return json(function.equals("showDevices") ? argument.replaceAll("\\\\(.)", "$1") : URLDecoder.decode(argument, "UTF-8"));
    }

    /** The home as getHomeDetail sends it (as character codes). */
    private JSONObject homeDetail() throws Exception {
        StringBuilder text = new StringBuilder();
        // The reply is decimal character codes joined by commas, so 123,125 turns into {}.
        for (String code : page.call("getHomeDetail", "").split(",")) {
            text.append((char) Integer.parseInt(code));
        }
        JSONObject answer = json(text.toString());
        // The home is a JSON string under HomeBean and is parsed a second time. Any errorCode
        // other than 9999 fails the test before that.
        assertEquals("9999", answer.getString("errorCode"));
        return json(answer.getString("HomeBean"));
    }

    /** Pairs a Wi-Fi device by EZ as the page does; gives its id. */
    private String pairByEz() throws Exception {
        // Without Wi-Fi the token request is refused, and without location permission
        // newMultiActivator asks for it, as the pairing test shows. Both are set up first for that
        // reason.
        onWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        JSONObject token = json(page.call("getActivatorToken", ""));
        assertEquals("9999", token.getString("errorCode"));
        assertEquals(SSID, token.getString("ssid"));
        page.send("newMultiActivator", new JSONObject().put("type", "EZ").put("token", token.getString("token"))
                .put("password", "secret").put("timeout", 100).toString());
        // The result is not a reply but a getResultDev call that the page runs once idled. Its
        // devId is the new device's id.
        page.send("startActivator", "");
        Screens.idle();
        JSONObject event = lastRun("getResultDev");
        assertEquals("onActiveSuccess", event.getString("type"));
        return event.getString("devId");
    }

    @Test
    public void devicesPairedByEzAndByQrCodeAreInTheHome() throws Exception {
        String wifiDevice = pairByEz();

        // Registers a device that the QR flow finds for the scanned text qr-lamp; its name Lamp is
        // checked below.
        TuyaCloudSetup.addQrDevice("qr-lamp", "uuid-lamp", "Lamp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.send("QRCodeDevNet", "");
        ShadowActivity main = shadowOf(page.main);
        Intent scan = main.getNextStartedActivityForResult().intent;
        // The scanner's answer is fed back as the activity result, with SCAN_RESULT holding the
        // registered code. This drives the QR pairing.
        main.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "qr-lamp"));
        Screens.idle();
        JSONObject event = lastRun("QRCodeDevNetResult");
        assertEquals("onActiveSuccess", event.getString("type"));
        String lamp = event.getJSONObject("DeviceBean").getString("devId");

        // Devices are listed in pairing order: the EZ device first, then the QR lamp with its
        // registered name.
        JSONArray devices = homeDetail().getJSONArray("deviceList");
        assertEquals(2, devices.length());
        assertEquals(wifiDevice, devices.getJSONObject(0).getString("devId"));
        assertEquals(lamp, devices.getJSONObject(1).getString("devId"));
        assertEquals("Lamp", devices.getJSONObject(1).getString("name"));
    }

    @Test
    public void pairingNeedsWifiAndTheLocationPermission() throws Exception {
        // The phone is not on Wi-Fi yet, so the token request fails with 9998.
        assertEquals("9998", json(page.call("getActivatorToken", "")).getString("errorCode"));

        onWifi();
        String token = json(page.call("getActivatorToken", "")).getString("token");
        // The reply to this call waits on the permission request that it triggers.
        String call = page.send("newMultiActivator", new JSONObject().put("type", "EZ").put("token", token)
                .put("password", "secret").put("timeout", 100).toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(page.main).getLastRequestedPermission();
        // Every requested permission is answered as denied, and the answer goes to the main
        // activity as Android would deliver it after the dialog.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        page.main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        page.idle();
        // After idling, the held reply arrives with 9997.
        JSONObject denied = json(page.answer(call));
        assertEquals("9997", denied.getString("errorCode"));
    }

    @Test
    public void publishedDataPointsReachTheDeviceAndThePage() throws Exception {
        String devId = pairByEz();
        // With a devIdList, executeScene ties the device's reports to this page. Doing it twice
        // lets the count below show that one change still gives one onDpUpdate.
        for (int i = 0; i < 2; i++) {
            page.call("executeScene", new JSONObject().put("sceneId", "none")
                    .put("devIdList", new JSONArray().put(devId)).toString());
        }

        // dps is a JSON string inside the JSON argument, not a nested object.
        assertEquals("9999", json(page.call("publishDps", new JSONObject().put("devId", devId)
                .put("dps", "{\"1\":true}").toString())).getString("errorCode"));
        Screens.idle();
        // The report is a message with handlerName onDpUpdate. Its data is a JSON string holding
        // devId and dpStr, and dpStr is another JSON string of the changed points.
        JSONObject update = page.lastMessage();
        assertEquals("onDpUpdate", update.getString("handlerName"));
        assertEquals(1, page.received("onDpUpdate"));
        JSONObject data = json(update.getString("data"));
        assertEquals(devId, data.getString("devId"));
        assertTrue(json(data.getString("dpStr")).getBoolean("1"));

        // Sent together, each call's commands reach the device.
        for (String call : page.sendTogether("publishCommands",
                new JSONObject().put("devId", devId).put("dps", "{\"2\":30}").toString(),
                new JSONObject().put("devId", devId).put("dps", "{\"3\":40}").toString())) {
            // sendTogether gives one handle per argument. Each reply is polled every 20 ms for up
            // to five seconds, idling the page between looks.
            assertEquals("9999", json(Screens.await(() -> page.answer(call), page::idle)).getString("errorCode"));
        }
        // Points from all three changes end up merged on the device: 1 from publishDps, 2 and 3
        // from the two publishCommands calls.
        JSONObject dps = homeDetail().getJSONArray("deviceList").getJSONObject(0).getJSONObject("dps");
        assertTrue(dps.getBoolean("1"));
        assertEquals(30, dps.getInt("2"));
        assertEquals(40, dps.getInt("3"));

        // Once the main screen has ended, its scene's device no longer reports to it.
        page.close();
        // A new page publishes to the same device after the old page closed. The idle below has to
        // run the resulting report without failing.
        assertEquals("9999", json(new HomePage().call("publishDps", new JSONObject().put("devId", devId)
                .put("dps", "{\"1\":false}").toString())).getString("errorCode"));
        Screens.idle();
    }

    @Test
    public void devicesAreRenamedAndRemovedAndUnknownOnesRefused() throws Exception {
        String devId = pairByEz();
        // A rename shows at once as the device's name in the home.
        assertEquals("9999", json(page.call("renameDevice", new JSONObject().put("devId", devId)
                .put("devName", "Kitchen").toString())).getString("errorCode"));
        assertEquals("Kitchen", homeDetail().getJSONArray("deviceList").getJSONObject(0).getString("name"));

        JSONObject removed = json(page.call("removeDevice", new JSONObject().put("devId", devId).toString()));
        assertEquals("9999", removed.getString("errorCode"));
        // With its only device removed, the home has no deviceList key rather than an empty array,
        // so has() is the check.
        assertFalse(homeDetail().has("deviceList"));

        JSONObject unknown = json(page.call("renameDevice", new JSONObject().put("devId", devId)
                .put("devName", "Hall").toString()));
        // The removed device's id is now unknown and is refused with DEVICE_NOT_EXIST.
        assertEquals("DEVICE_NOT_EXIST", unknown.getString("errorCode"));
        // vdev0 was never paired. publishDps errors also name the handler in their type field.
        JSONObject unknownDps = json(page.call("publishDps", new JSONObject().put("devId", "vdev0")
                .put("dps", "{\"1\":true}").toString()));
        assertEquals("publishDps", unknownDps.getString("type"));
        assertEquals("DEVICE_NOT_EXIST", unknownDps.getString("errorCode"));
    }

    @Test
    public void timersAreAddedReadUpdatedAndRemoved() throws Exception {
        String devId = pairByEz();
        // task holds only taskName and devId. Each request copies it through new
        // JSONObject(task.toString()) before adding fields, so the get calls keep sending just
        // those two.
        JSONObject task = new JSONObject().put("taskName", "lights").put("devId", devId);
        // loops is seven characters of 0 and 1, and comes back below exactly as given.
        assertEquals("9999", json(page.call("addTimerWithTask", new JSONObject(task.toString()).put("loops", "1111100")
                .put("dps", "{\"1\":true}").put("time", "07:30").toString())).getString("errorCode"));

        // timerTask is itself a JSON string, parsed a second time to reach timerList.
        JSONObject timers = json(json(page.call("getTimerWithTask", task.toString())).getString("timerTask"));
        JSONObject timer = timers.getJSONArray("timerList").getJSONObject(0);
        assertEquals("07:30", timer.getString("time"));
        assertEquals("1111100", timer.getString("loops"));
        String timerId = timer.getString("timerId");

        // instruct replaces the timer's points and time, so the time becomes 09:00 along with the
        // new loops 0000011.
        assertEquals("9999", json(page.call("updateTimerWithTask", new JSONObject(task.toString()).put("timerId", timerId)
                .put("loops", "0000011").put("instruct", "[{\"dps\":{\"1\":false},\"time\":\"09:00\"}]")
                .toString())).getString("errorCode"));
        // isOpen false reads back as status 0.
        assertEquals("9999", json(page.call("updateTimerStatusWithTask", new JSONObject(task.toString())
                .put("timerId", timerId).put("isOpen", false).toString())).getString("errorCode"));
        timer = json(json(page.call("getTimerWithTask", task.toString())).getString("timerTask"))
                .getJSONArray("timerList").getJSONObject(0);
        assertEquals("09:00", timer.getString("time"));
        assertEquals("0000011", timer.getString("loops"));
        assertEquals(0, timer.getInt("status"));

        assertEquals("9999", json(page.call("removeTimerWithTask", new JSONObject(task.toString())
                .put("timerId", timerId).toString())).getString("errorCode"));
        assertEquals(0, json(json(page.call("getTimerWithTask", task.toString())).getString("timerTask"))
                .getJSONArray("timerList").length());
        // Removing the same timer a second time is refused with TIMER_NOT_EXIST.
        JSONObject gone = json(page.call("removeTimerWithTask", new JSONObject(task.toString())
                .put("timerId", timerId).toString()));
        assertEquals("TIMER_NOT_EXIST", gone.getString("errorCode"));
    }

    @Test
    public void weatherAndCitiesComeFromTheRegisteredPlaces() throws Exception {
        // The city id, name, longitude, latitude and weather condition given here are what the
        // checks below rely on.
        TuyaCloudSetup.addPlace("cn", 330100, "Hangzhou", 120.15, 30.28, "sunny", 20, 60);
        TuyaCloudSetup.addPlace("cn", 110100, "Beijing", 116.40, 39.90, "cloudy", 5, 30);

        JSONArray cities = new JSONArray(json(page.call("getCityListByCountryCode", "")).getString("placeFacadeBeans"));
        assertEquals(2, cities.length());
        // Coordinates are sent as strings. (116.3, 39.8) is close to Beijing's (116.40, 39.90) and
        // far from Hangzhou's (120.15, 30.28), so Beijing is answered.
        JSONObject near = json(json(page.call("getCityByLatLng", "{\"longitude\":\"116.3\",\"latitude\":\"39.8\"}"))
                .getString("placeFacadeBean"));
        assertEquals("Beijing", near.getString("city"));
        // This reply uses the key PlaceFacadeBean with a capital P, unlike the key placeFacadeBean
        // from getCityByLatLng.
        JSONObject byId = json(json(page.call("getCityByCityIndex", "{\"cityId\":330100}")).getString("PlaceFacadeBean"));
        assertEquals("Hangzhou", byId.getString("city"));
        // City id 1 was never registered.
        assertEquals("CITY_NOT_EXIST", json(page.call("getCityByCityIndex", "{\"cityId\":1}")).getString("errorCode"));

        // (120.2, 30.3) lies next to Hangzhou, whose registered condition is sunny.
        JSONObject sketch = json(page.call("getHomeWeatherSketch", "{\"lon\":120.2,\"lat\":30.3}"));
        assertEquals("sunny", sketch.getJSONObject("result").getString("condition"));
        // limit 2 caps the detail list at two entries, with temp first.
        JSONArray detail = json(page.call("getHomeWeatherDetail", "{\"limit\":2,\"tempUnit\":1}")).getJSONArray("result");
        assertEquals(2, detail.length());
        assertEquals("temp", detail.getJSONObject(0).getString("fieldName"));
        assertEquals(3, json(page.call("getConditionList", "{\"showFahrenheit\":false}")).getJSONArray("result").length());
    }

    @Test
    public void bluetoothDevicesAreScannedPairedAndUpgraded() throws Exception {
        // Bluetooth is switched on before the scan starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TuyaCloudSetup.addBleDevice("uuid-sensor", "Sensor");
        // Scan results come as a showDevices call. Its devices field is a JSON string listing each
        // found device with its uuid as id.
        page.send("startLeScan", "{\"type\":\"single\"}");
        Screens.idle();
        JSONArray found = new JSONArray(lastRun("showDevices").getString("devices"));
        assertEquals("uuid-sensor", found.getJSONObject(0).getString("id"));
        page.send("stopLeScan", "{}");

        // startBleConfig replies at once, without an idle, and gives the paired device's id.
        JSONObject paired = json(page.call("startBleConfig", "{\"devUuid\":\"uuid-sensor\",\"params\":{}}"));
        assertEquals("onActiveSuccess", paired.getString("type"));
        String devId = paired.getString("devId");
        assertTrue(json(page.call("deviceIsOnline", new JSONObject().put("devId", devId).toString())).getBoolean("result"));
        assertTrue(json(page.call("deviceBleLocalOnline", new JSONObject().put("devId", devId).toString())).getBoolean("result"));
        // vdev0 is unknown, so it is not online.
        assertFalse(json(page.call("deviceIsOnline", "{\"devId\":\"vdev0\"}")).getBoolean("result"));
        // Pairing the same uuid a second time gives onError.
        assertEquals("onError", json(page.call("startBleConfig", "{\"devUuid\":\"uuid-sensor\",\"params\":{}}"))
                .getString("type"));

        // The firmware is registered with type 0, the same type that startBleOta sends below.
        TuyaCloudSetup.addFirmware("uuid-sensor", 0, "1.1.0", "https://firmware.invalid/sensor-1.1.0.bin");
        JSONObject request = new JSONObject().put("devId", devId);
        JSONObject offer = new JSONArray(page.call("requestUpgradeInfo", request.toString())).getJSONObject(0);
        assertEquals("1.1.0", offer.getString("version"));
        // The offer has upgradeStatus 1 before the upgrade. Afterwards the status is 0 and
        // currentVersion is 1.1.0.
        assertEquals(1, offer.getInt("upgradeStatus"));

        // An empty file in the cache folder serves as the package path. createNewFile must create
        // it, so the file must not already exist.
        File firmware = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sensor-1.1.0.bin");
        assertTrue(firmware.createNewFile());
        String ota = page.send("startBleOta", new JSONObject().put("uuid", "uuid-sensor").put("type", 0)
                .put("version", "1.1.0").put("binPackagePath", firmware.getPath()).toString());
        // Advances the looper clock by ten seconds, running the upgrade's delayed steps so the
        // held reply is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("success", json(page.answer(ota)).getString("result"));
        offer = new JSONArray(page.call("requestUpgradeInfo", request.toString())).getJSONObject(0);
        assertEquals("1.1.0", offer.getString("currentVersion"));
        assertEquals(0, offer.getInt("upgradeStatus"));
    }

    @Test
    public void scenesAreBuiltListedExecutedModifiedAndDeleted() throws Exception {
        String devId = pairByEz();
        // The condition embeds the device as getConditionDevById returns it, a JSON string parsed
        // into an object.
        JSONObject device = json(json(page.call("getConditionDevById", new JSONObject().put("devId", devId).toString()))
                .getString("deviceBean"));
        // The boolean rule's expr compares data point 1 with true.
        JSONObject condition = new JSONObject().put("conditiontype", "device").put("ruleType", "boolRule")
                .put("deviceBean", device).put("boolRule", new JSONObject().put("expr",
                        new JSONArray().put("$dp1").put("==").put("true")));
        JSONObject conditions = json(page.call("createSceneConditionNew", new JSONObject().put("scenseConditionList",
                new JSONArray().put(condition)).toString()));
        assertEquals("9999", conditions.getString("errorCode"));
        JSONArray conditionList = new JSONArray(conditions.getString("sceneConditionList"));
        // Each built condition names the device as its entityId.
        assertEquals(devId, conditionList.getJSONObject(0).getString("entityId"));

        // Two tasks: one sets point 1 of the device to false, and one is a push message with no
        // further fields.
        JSONObject tasks = json(page.call("createSceneTask", new JSONObject().put("taskList", new JSONArray()
                .put(new JSONObject().put("type", "dpTask").put("devId", devId).put("taskMap", new JSONObject().put("1", false)))
                .put(new JSONObject().put("type", "pushMessage"))).toString()));
        JSONArray taskList = new JSONArray(tasks.getString("sceneTaskList"));
        assertEquals(2, taskList.length());

        // The scene reuses the built condition and task lists unchanged.
        JSONObject created = json(page.call("createScene", new JSONObject().put("name", "Night").put("matchType", 1)
                .put("conditions", conditionList).put("tasks", taskList).toString()));
        assertEquals("9999", created.getString("errorCode"));
        JSONObject scene = json(created.getString("sceneBean"));
        String sceneId = scene.getString("id");
        JSONArray devices = new JSONArray(json(page.call("getTaskDevList", "")).getString("deviceBeans"));
        assertEquals(devId, devices.getJSONObject(0).getString("devId"));
        JSONArray scenes = new JSONArray(json(page.call("getSceneList", "")).getString("result"));
        assertEquals("Night", scenes.getJSONObject(0).getString("name"));

        // Point 1 is set to true first, so reading false after executeScene shows the scene's
        // dpTask ran.
        page.call("publishDps", new JSONObject().put("devId", devId).put("dps", "{\"1\":true}").toString());
        assertEquals("9999", json(page.call("executeScene", new JSONObject().put("sceneId", sceneId)
                .put("devIdList", new JSONArray().put(devId)).toString())).getString("errorCode"));
        Screens.idle();
        assertFalse(homeDetail().getJSONArray("deviceList").getJSONObject(0).getJSONObject("dps").getBoolean("1"));

        // put renames, in place, the object that createScene returned, and that whole object is
        // sent to modifyScene.
        assertEquals("9999", json(page.call("modifyScene", scene.put("name", "Late night").toString())).getString("errorCode"));
        assertEquals("9999", json(page.call("disableScene", new JSONObject().put("sceneId", sceneId).toString())).getString("errorCode"));
        scenes = new JSONArray(json(page.call("getSceneList", "")).getString("result"));
        assertEquals("Late night", scenes.getJSONObject(0).getString("name"));
        assertFalse(scenes.getJSONObject(0).getBoolean("enabled"));

        assertEquals("9999", json(page.call("deleteScene", new JSONObject().put("sceneId", sceneId).toString())).getString("errorCode"));
        assertEquals(0, new JSONArray(json(page.call("getSceneList", "")).getString("result")).length());
        // Once the scene is deleted, running it by id is refused with SCENE_NOT_EXIST, here
        // without a devIdList.
        assertEquals("SCENE_NOT_EXIST", json(page.call("executeScene", new JSONObject().put("sceneId", sceneId)
                .toString())).getString("errorCode"));
    }

    @Test
    public void gatewaysTheirSubDevicesAndCamerasArePaired() throws Exception {
        onWifi();
        String token = json(page.call("getActivatorToken", "")).getString("token");
        // GwDev pairs a gateway with the Wi-Fi token. Its id then goes as mDevId to pair a
        // sub-device under it with GwSubDev.
        page.send("_configMultiActivator", new JSONObject().put("type", "GwDev").put("token", token)
                .put("timeout", 100).toString());
        page.send("startActivator", "");
        // There is no idle between startActivator and lastRun, so getResultDev must already have
        // run when send returns.
        String gateway = lastRun("getResultDev").getString("devId");
        page.send("_configMultiActivator", new JSONObject().put("type", "GwSubDev").put("mDevId", gateway)
                .put("timeout", 100).toString());
        page.send("startActivator", "");
        assertEquals("onActiveSuccess", lastRun("getResultDev").getString("type"));

        // The camera pairs through QRCodeCameraNet with the network name and password, and reports
        // through QRCodeCameraNetResult.
        page.send("QRCodeCameraNet", new JSONObject().put("ssid", SSID).put("password", "secret").toString());
        JSONObject camera = lastRun("QRCodeCameraNetResult");
        assertEquals("onActiveSuccess", camera.getString("type"));
        // The gateway, the sub-device and the camera make three devices.
        assertEquals(3, homeDetail().getJSONArray("deviceList").length());
    }

    @Test
    public void panelsOpenForTheHomesDevicesAndTheHomeIsDismissed() throws Exception {
        String devId = pairByEz();
        // Type NA opens CameraPanelActivity for the device and passes its id as extra_camera_uuid.
        page.send("gotoPanelViewController", new JSONObject().put("devId", devId).put("type", "NA").toString());
        Intent panel = shadowOf(page.main).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(devId, panel.getStringExtra("extra_camera_uuid"));
        // Type RN opens no panel, and the reply carries an errorMsg.
        JSONObject reactPanel = json(page.call("gotoPanelViewController", new JSONObject().put("devId", devId)
                .put("type", "RN").toString()));
        assertTrue(reactPanel.has("errorMsg"));

        // dismissHome puts its result text in the token field.
        assertEquals("解散成功", json(page.call("dismissHome", "")).getString("token"));
        // getHomeDetail is read directly here because its error reply is plain JSON, and
        // homeDetail would fail on a code other than 9999.
        assertEquals("HOME_NOT_EXIST", json(page.call("getHomeDetail", "")).getString("errorCode"));
    }

    @Test
    public void weatherAndTimeConditionsAreBuiltFromTheirRules() throws Exception {
        // createValueRule builds the expression from key, operator and value. Only its expr array
        // goes into the condition.
        JSONArray valueRule = json(json(page.call("createValueRule", "{\"key\":\"temp\",\"operator\":\">\",\"value\":30}"))
                .getString("valueRule")).getJSONArray("expr");
        JSONObject city = new JSONObject().put("cityId", 330100).put("city", "Hangzhou");
        JSONObject hot = new JSONObject().put("ruleType", "valueRule").put("type", "temp").put("placeFacadeBean", city)
                .put("valueRule", new JSONObject().put("expr", valueRule));
        // A timer condition's expr is a list of objects, each holding a time zone, loops, a time
        // and a date.
        JSONObject morning = new JSONObject().put("ruleType", "timerRule").put("display", "07:00").put("name", "morning")
                .put("type", "timer").put("timerRule", new JSONObject().put("expr", new JSONArray().put(new JSONObject()
                        .put("timeZoneId", "Asia/Shanghai").put("loops", "1111111").put("time", "07:00").put("date", "20261216"))));
        // createSceneCondition builds both conditions in the order given.
        JSONArray conditions = new JSONArray(json(page.call("createSceneCondition", new JSONObject()
                .put("scenseConditionList", new JSONArray().put(hot).put(morning)).toString())).getString("sceneConditionList"));
        // The temperature condition takes the city id as a string entityId and keeps > as the
        // operator in its expr.
        assertEquals("330100", conditions.getJSONObject(0).getString("entityId"));
        assertEquals(">", conditions.getJSONObject(0).getJSONArray("expr").getString(1));
        assertEquals("Asia/Shanghai", conditions.getJSONObject(1).getJSONArray("expr").getJSONObject(0).getString("timeZoneId"));

        JSONObject sunny = new JSONObject().put("conditiontype", "weather").put("ruleType", "enumRule").put("type", "condition")
                .put("placeFacadeBean", city).put("enumRule", new JSONObject().put("expr", new JSONArray()
                        .put("$condition").put("==").put("sunny")));
        // The weather condition goes through createSceneConditionNew, and its first built
        // condition is read back as an object.
        JSONObject weather = json(new JSONArray(json(page.call("createSceneConditionNew", new JSONObject()
                .put("scenseConditionList", new JSONArray().put(sunny)).toString())).getString("sceneConditionList")).get(0).toString());
        // entityType is weather, and expr keeps sunny as its third element.
        assertEquals("weather", weather.getString("entityType"));
        assertEquals("sunny", weather.getJSONArray("expr").getString(2));
    }
}
