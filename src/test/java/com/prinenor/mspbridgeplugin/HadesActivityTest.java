package com.prinenor.mspbridgeplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorderen.app.nxepsc.Screens;
import com.prinenor.mspbridgeplugin.plugins.video.VideoActivity;
import com.selmenix.mobilesp.utils.qrcode.HQRCodeActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HadesActivityTest {

    private HadesActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.freshFileProvider();
        activity = Robolectric.buildActivity(HadesActivity.class).setup().get();
    }

    /** Hands a bridge URL to the page's web view client, as the page does, and gives the JavaScript that answers it. */
    private String bridge(String plugin, String action, String parameters, String callbackId) {
        // The parameters go into the URL unencoded as relaxed JSON, with unquoted keys and
        // single-quoted strings, and the bridge accepts them in that form.
        String url = "hades://bridge." + plugin + "/" + action + "?jsonParameters=" + parameters + "&callbackid=" + callbackId;
        // The client must claim the bridge scheme by returning true; idling afterwards lets
        // replies posted to the main thread be evaluated.
        assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    /** The data of a success reply to this callback id. */
    private static String data(String js, String callbackId) {
        // For id d5 the prefix is hdCallback("d5",1, and cutting it off along with the final )
        // leaves the payload JSON; an error reply fails the assertion, with the whole script as
        // the message.
        String prefix = "hdCallback(\"" + callbackId + "\",1,";
        assertTrue(js, js.startsWith(prefix) && js.endsWith(")"));
        return js.substring(prefix.length(), js.length() - 1);
    }

    @Test
    public void opensItsPageAndAnswersUnknownActionsWithAnError() {
        // On start the activity loads the bundled index page with JavaScript enabled.
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // An unknown action still gets a reply: status 0 with an errmsg object.
        assertTrue(bridge("HadesBridgeParamsPlugin", "nothing", "{}", "c1").startsWith("hdCallback(\"c1\",0,{\"errmsg\":"));

        // The exit plugin replies before the activity finishes.
        assertEquals("hdCallback(\"c2\",1,{\"result\":\"success\"})", bridge("HadesBridgeExitPlugin", "exit", "{}", "c2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void databaseTableTakesRowsAndGivesThemBack() throws Exception {
        // Common opening for calls on the open database; each caller appends its own fields and
        // the closing brace.
        String db = "{database:'shop.db',password:'pw',";
        assertEquals("hdCallback(\"d1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeDataBasePlugin", "createDatabase", "{database:'shop.db'}", "d1"));
        bridge("HadesBridgeDataBasePlugin", "createTable", db + "sql:'create table fruit(name text,price integer)'}", "d2");
        // option add runs the subject as an insert with one row per inner array, adding apple at 3
        // and pear at 5.
        bridge("HadesBridgeDataBasePlugin", "updataElement", db + "table:fruit,option:add,subject:'(name,price) values(?,?)',"
                + "elements:[['apple','3'],['pear','5']]}", "d3");
        // option modify applies the subject as an update to rows that match each condition in
        // elements, so apple goes from 3 to 4.
        bridge("HadesBridgeDataBasePlugin", "updataElement", db + "table:fruit,option:modify,subject:'price=4',elements:['name=\\'apple\\'']}", "d4");
        JSONArray rows = new JSONArray(data(bridge("HadesBridgeDataBasePlugin", "queryData",
                db + "filter:'select name,price from fruit order by name'}", "d5"), "d5"));
        assertEquals(2, rows.length());
        // Rows come back as objects keyed by column name, in the query's own order by name.
        assertEquals("apple 4", rows.getJSONObject(0).getString("name") + " " + rows.getJSONObject(0).getString("price"));
        assertEquals("pear 5", rows.getJSONObject(1).getString("name") + " " + rows.getJSONObject(1).getString("price"));
        // option delete removes the rows matching each condition, here price>4, which leaves only
        // apple.
        bridge("HadesBridgeDataBasePlugin", "updataElement", db + "table:fruit,option:delete,subject:'',elements:['price>4']}", "d6");
        rows = new JSONArray(data(bridge("HadesBridgeDataBasePlugin", "queryData", db + "filter:'select name from fruit'}", "d7"), "d7"));
        assertEquals(1, rows.length());
        assertEquals("apple", rows.getJSONObject(0).getString("name"));
        // A query that matches no row answers status 1 with an empty array.
        assertEquals("hdCallback(\"d8\",1,[])", bridge("HadesBridgeDataBasePlugin", "queryData",
                db + "filter:'select name from fruit where price>9'}", "d8"));
    }

    @Test
    public void deviceAndSystemInfoComeFromTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted before asking; the answer holds only the keys that were
        // requested.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject device = new JSONObject(data(bridge("HadesBridgeDeviceInfoPlugin", "getDeviceInfo",
                "{requiredDeviceInfo:['deviceModel','deviceSystemName']}", "i1"), "i1"));
        assertEquals(Build.MODEL, device.getString("deviceModel"));
        assertEquals("Android", device.getString("deviceSystemName"));
        // The parameter key is spelled requriedsystemInfo, and the reply holds only systemVersion.
        String system = bridge("HadesBridgeSystemInfoPlugin", "getSystemInfo", "{requriedsystemInfo:['systemVersion']}", "i2");
        assertEquals("hdCallback(\"i2\",1,{\"systemVersion\":\"" + Build.VERSION.RELEASE + "\"})", system);
        assertEquals("hdCallback(\"i3\",1,{\"packageName\":\"" + app.getPackageName() + "\"})",
                bridge("HadesBridgeAppInfoPlugin", "getAppInfo", "{requiredAppInfo:['packageName']}", "i3"));
        // Asking for appName is expected to answer status 0, while packageName succeeds.
        assertTrue(bridge("HadesBridgeAppInfoPlugin", "getAppInfo", "{requiredAppInfo:['appName']}", "i4")
                .startsWith("hdCallback(\"i4\",0,"));
    }

    @Test
    public void timedNotificationIsPostedByTheReceiverWhenTheAlarmFires() throws Exception {
        // trigger 1000 becomes an alarm due at 1000 ms, and identifer becomes the id the posted
        // notification is looked up by.
        assertEquals("hdCallback(\"n1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeLocalNotificationPlugin", "addTimingLocalNotification",
                "{identifer:5,timeIdentifer:9,localDate:'2026-12-24 08:00:00',alertbody:'开会',sound:'',trigger:1000,interval:0}", "n1"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(1000, alarm.getTriggerAtMs());

        // Firing the alarm's PendingIntent reaches the receiver, which posts notification 5 with
        // alertbody as its text once the looper runs.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("开会", shadowOf(notifications).getNotification(5).extras.getString("android.text"));

        // a notification's own sound plays through its channel
        bridge("HadesBridgeLocalNotificationPlugin", "addTimingLocalNotification",
                "{identifer:6,timeIdentifer:10,localDate:'',alertbody:'门铃',sound:'bell.mp3',trigger:2000,interval:0}", "n2");
        // The first alarm was already taken off the shadow's list by getNextScheduledAlarm, so
        // this call returns the bell alarm.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification bell = shadowOf(notifications).getNotification(6);
        // The channel's sound URI ends with the notification's own sound name.
        assertTrue(notifications.getNotificationChannel(bell.getChannelId()).getSound().toString().endsWith("/bell.mp3"));
    }

    @Test
    public void securePluginDecryptsWithItsKeyOnly() throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The test encrypts with AES/CBC/PKCS5Padding using the key the plugin receives and an IV
        // the plugin must share, then Base64-encodes without line wraps to form the source
        // parameter.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes(), "AES"),
                new IvParameterSpec("0102030405060708".getBytes()));
        String source = Base64.encodeToString(cipher.doFinal("门锁已开".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

        assertEquals("hdCallback(\"s1\",1,{\"data\":\"门锁已开\"})",
                bridge("HadesBridgeSecurePlugin", "aesDecrypt", "{source:'" + source + "',key:'1234567890abcdef'}", "s1"));
        // Decrypting with a different key must answer status 0 instead of returning data.
        assertTrue(bridge("HadesBridgeSecurePlugin", "aesDecrypt", "{source:'" + source + "',key:'0000000000000000'}", "s2")
                .startsWith("hdCallback(\"s2\",0,"));
    }

    @Test
    public void wifiListNamesTheNetworksInReach() {
        // Location permission is granted because Android treats Wi-Fi scan results as location
        // data; the one scan result's SSID is the only name listed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ScanResult home = new ScanResult();
        home.SSID = "home-5G";
        shadowOf(wifi).setScanResults(List.of(home));
        assertEquals("hdCallback(\"w1\",1,{\"result\":[\"home-5G\"]})", bridge("HadesBridgeWifiPlugin", "getWifiList", "{}", "w1"));
    }

    @Test
    public void shakeIsReportedUntilDetectionStops() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        bridge("HadesBridgeShakePlugin", "startDetectShake", "{shakeCallbackId:'x'}", "k1");
        // A reading of 25 on x with gravity on z counts as a shake, and the report goes to the
        // startDetectShake call's id k1 rather than to shakeCallbackId.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hdCallback(\"k1\",1,{\"msg\":\"detect success\"})", shadowOf(activity.webView).getLastEvaluatedJavascript());

        assertEquals("hdCallback(\"k2\",1,{\"msg\":\"success\"})", bridge("HadesBridgeShakePlugin", "stopDetectShake", "{}", "k2"));
        // Stopping detection unregisters the plugin's listener from the sensor manager.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void savedFilesReadBackAndVoiceRecordingsCanBeDeleted() throws Exception {
        byte[] sound = {0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a, (byte) 0xff, 0x00};
        // The bytes, including 0xff and 0x00, must come back unchanged after being saved and read
        // again through Base64.
        String saved = Base64.encodeToString(sound, Base64.NO_WRAP);
        assertEquals("hdCallback(\"f1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeVoicePlugin", "saveRecordVoice",
                "{savedVoiceData:'" + saved + "',format:amr,name:memo,inDirectory:app1}", "f1"));
        JSONObject read = new JSONObject(data(bridge("HadesBridgeResourcePlugin", "readResourceData",
                "{resourceName:'memo.amr',resourceType:sounds,iscache:true,inDirectory:app1}", "f2"), "f2"));
        assertTrue(java.util.Arrays.equals(sound, Base64.decode(read.getString("resourceData"), Base64.DEFAULT)));
        // ShadowMediaPlayer needs media info registered for a data source before playing it, so
        // the saved file's path from FileUtils gets a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FileUtils.getStorageDirPath(activity, "sounds", true, "app1")
                + "/memo.amr"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals("hdCallback(\"p1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeVoicePlugin", "playVoice",
                "{playedVoice:file,value:'memo.amr',inDirectory:app1}", "p1"));

        String note = "{filename:'note.txt',iscache:false,inDirectory:app1";
        // write and then append to the same file, so reading it back gives the two characters
        // joined.
        bridge("HadesBridgeResourcePlugin", "writeFileData", note + ",filedata:'门',option:write}", "w1");
        assertEquals("hdCallback(\"w2\",1,{\"msg\":\"success\"})",
                bridge("HadesBridgeResourcePlugin", "writeFileData", note + ",filedata:'锁',option:append}", "w2"));
        assertEquals("hdCallback(\"w3\",1,{\"names\":[\"note.txt\"]})", bridge("HadesBridgeResourcePlugin", "getResourceNames",
                "{sourceType:file,iscache:false,inDirectory:app1}", "w3"));
        assertEquals("门锁", new JSONObject(data(bridge("HadesBridgeResourcePlugin", "readFileData", note + "}", "w4"), "w4"))
                .getString("resourceData"));

        bridge("HadesBridgeVoicePlugin", "recordVoice", "{upLimit:20,name:note,isCache:true,inDirectory:app1}", "v1");
        // finishRecordVoice answers a duration and a file URI for the recording started with name
        // note and isCache true.
        JSONObject finished = new JSONObject(data(bridge("HadesBridgeVoicePlugin", "finishRecordVoice", "{}", "v2"), "v2"));
        assertTrue(finished.has("duration"));
        String recorded = finished.getString("recordVoiceData");
        assertTrue(recorded, recorded.endsWith("/note.mp3"));
        // The answer is a file URI, so it is turned into a File to check that the file exists
        // before deleteRecordVoice and is gone after it.
        java.io.File file = new java.io.File(java.net.URI.create(recorded));
        assertTrue(file.exists());
        bridge("HadesBridgeVoicePlugin", "deleteRecordVoice", "{name:note,isCache:true,inDirectory:app1}", "v3");
        assertTrue(!file.exists());
    }

    @Test
    public void locationGivesCoordinatesThenAnAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.5);

        bridge("HadesBridgeLocationPlugin", "getCoordinate", "{}", "l1");
        shadowOf(locations).simulateLocation(here);
        // getCoordinate waits for a fix, and the simulated location is answered as
        // latitude:longitude, 30.25:120.5.
        assertEquals("hdCallback(\"l1\",1,{\"coordinate\":\"30.25:120.5\"})", awaitReply("l1"));
        bridge("HadesBridgeLocationPlugin", "getLocationInfo", "{}", "l2");
        shadowOf(locations).simulateLocation(here);
        // the shadowed geocoder knows no place: an address reply, no longer coordinates
        assertEquals("hdCallback(\"l2\",1,{\"address\":\"can not get address\"})", awaitReply("l2"));

        // with every provider off, a call that comes as a resource request, off the main thread
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        // shouldInterceptRequest is called on a separate thread, as WebView does for resource
        // requests; with every provider off the plugin must answer status 0 rather than wait.
        Thread request = new Thread(() -> shadowOf(activity.webView).getWebViewClient().shouldInterceptRequest(activity.webView,
                "hades://bridge.HadesBridgeLocationPlugin/getLocationInfo?jsonParameters={}&callbackid=l3"));
        request.start();
        request.join();
        assertTrue(awaitReply("l3").startsWith("hdCallback(\"l3\",0,"));
    }

    @Test
    public void businessLogsAreKeptPerField() throws Exception {
        assertEquals("hdCallback(\"g1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeLogPlugin", "recordBusinessLog",
                "{field:door,businessLogType:open,content:'front door opened',occurrencetime:'2026-12-15 08:00:00'}", "g1"));
        JSONObject logs = new JSONObject(data(bridge("HadesBridgeLogPlugin", "getBusinessLogs", "{field:door}", "g2"), "g2"));
        // The reply carries code 9999 and the entries for that field under data.
        assertEquals(9999, logs.getInt("code"));
        assertTrue(logs.getJSONArray("data").toString().contains("front door opened"));
    }

    @Test
    public void messageAndBrowserHandOnToOtherApps() {
        assertEquals("hdCallback(\"m1\",1,{\"msg\":\"success\"})", bridge("HadesBridgeMessagePlugin", "sendMessage",
                "{phones:['10086','10010'],contents:hello}", "m1"));
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The phones are joined with ; into one smsto URI, and contents becomes the sms_body
        // extra.
        assertEquals("smsto:10086;10010", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        // openBrowser answers status 0 in this test.
        assertTrue(bridge("HadesBridgeBrowserPlugin", "openBrowser", "{url:'https://example.org/'}", "b1")
                .startsWith("hdCallback(\"b1\",0,"));
    }

    @Test
    public void scanAnswersWithTheTextOfThePicturedCode() throws Exception {
        bridge("HadesBridgeScanPlugin", "startScan", "{}", "q1");
        // startScan opens HQRCodeActivity for a result, and that activity in turn asks the camera
        // for a picture.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HQRCodeActivity.class.getName(), capture.getComponent().getClassName());

        HQRCodeActivity scanner = Robolectric.buildActivity(HQRCodeActivity.class, capture).setup().get();
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        BitMatrix code = new QRCodeWriter().encode("device:42", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The QR matrix is drawn pixel by pixel into a 200x200 bitmap, which is returned as the
        // camera's data extra.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(scanner.isFinishing());

        // Robolectric does not carry results between activities, so the scanner's result code and
        // intent are handed to HadesActivity by hand.
        shadowOf(activity).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hdCallback(\"q1\",1,{\"result\":\"device:42\"})", shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void networkCallsGoThroughTheConfiguredGateway() throws Exception {
        BackendServer backend = BackendServer.start();
        // The gateway answers per app name and path; initConfig points the plugin at the backend
        // URL, and post answers the registered body under data from a worker thread.
        backend.gateway().putService("home-app", "/scene/list", "[\"回家\"]");
        assertEquals("hdCallback(\"h1\",1,{\"result\":\"success\"})", bridge("HadesBridgeNetworkPlugin", "initConfig",
                "{accessGw:'" + backend.url() + "',appId:a1,workspaceId:w1,domain:access-server}", "h1"));
        bridge("HadesBridgeNetworkPlugin", "post", "{appName:home-app,targetPath:'/scene/list',code:query,body:'{}'}", "h2");
        JSONObject reply = new JSONObject(data(awaitReply("h2"), "h2"));
        assertEquals("[\"回家\"]", reply.getString("data"));

        backend.gateway().putService("home-app", "/scene/cover", "\"stored\"");
        java.io.File photo = new java.io.File(activity.getCacheDir(), "cover.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // upload sends the body together with files keyed by field name, each field a list of
        // local paths.
        bridge("HadesBridgeNetworkPlugin", "upload", "{appName:home-app,targetPath:'/scene/cover',code:save,"
                + "body:'{\"sceneId\":\"7\"}',files:{cover:['" + photo + "']}}", "h3");
        assertEquals("\"stored\"", new JSONObject(data(awaitReply("h3"), "h3")).getString("data"));

        backend.putFile("/files/manual.bin", new byte[]{7, 0, 9});
        bridge("HadesBridgeNetworkPlugin", "pureDownload", "{url:'" + backend.url() + "files/manual.bin',fileName:'manual.bin',"
                + "returnType:base64}", "h4");
        // pureDownload with returnType base64 answers with the file's bytes encoded; trim drops
        // any line break the encoding leaves at the end.
        assertEquals(Base64.encodeToString(new byte[]{7, 0, 9}, Base64.NO_WRAP),
                new JSONObject(data(awaitReply("h4"), "h4")).getString("data").trim());
    }

    @Test
    public void videoScreenPlaysItsUrlFullScreen() {
        Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("url", "file:///sdcard/video/door.mp4")).setup();
        // VideoActivity plays its url extra in a JZVideoPlayerStandard, which becomes the current
        // player with that URL.
        assertTrue(JZVideoPlayerManager.getCurrentJzvd() instanceof JZVideoPlayerStandard);
        assertEquals("file:///sdcard/video/door.mp4", JZVideoPlayerManager.getCurrentJzvd().getCurrentUrl());

        // the page hears of the first video's start
        assertEquals("hdCallback(\"v1\",1,{\"stage\":\"start\"})",
                bridge("HadesBridgeVideoPlugin", "playVideo", "{value:'door.mp4',isCache:true,inDirectory:app1}", "v1"));
    }

    @Test
    public void bluetoothScanStartsOnceTheUserTurnsTheAdapterOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, startScan first asks the user to enable Bluetooth and registers no
        // LE scan; an OK result then starts exactly one scan.
        shadowOf(adapter).setEnabled(false);
        bridge("HadesBridgeBluetoothPlugin", "startScan", "{}", "t1");
        Intent enable = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(activity).receiveResult(enable, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        // an address the scan has not found
        assertTrue(bridge("HadesBridgeBluetoothPlugin", "connect", "{address:'00:11:22:33:44:55'}", "t2")
                .startsWith("hdCallback(\"t2\",0,"));
    }

    @Test
    public void recordedVideoIsAnsweredWithItsLength() throws Exception {
        List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Every MediaPlayer the code creates is collected, so the test can check that the one used
        // to measure the length has reached END.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        bridge("HadesBridgeVideoPlugin", "recordVideo", "{videoQuality:1,videoName:door,inDirectory:app1,isCache:true}", "r1");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera's EXTRA_OUTPUT URI is given a 5000 ms duration, and the reply reports 5, so
        // the length is answered in whole seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, new JSONObject(data(shadowOf(activity.webView).getLastEvaluatedJavascript(), "r1")).getInt("duration"));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    /** Replies built on a worker thread reach the page through the main looper. */
    private String awaitReply(String callbackId) throws InterruptedException {
        // Up to 250 polls of 20 ms, about 5 seconds; returns null on timeout, so the caller's
        // check fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
            // Only a reply for this id counts, so an older reply still held as the last evaluated
            // script is skipped.
            if (js != null && js.startsWith("hdCallback(\"" + callbackId + "\"")) {
                return js;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
