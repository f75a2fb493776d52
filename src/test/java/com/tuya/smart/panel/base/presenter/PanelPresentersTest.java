/*
 * The first test signs in, creates a home and pairs a Bluetooth lamp through nested SDK callbacks.
 * It then reads the devInfo bundle of a presenter's launch options for the lamp, for a group
 * holding the lamp and for an unknown id. The second test binds a minimal RNPanelPresenter
 * subclass to a ReactContext. It checks that pause, resume, event-bus posts and Bluetooth
 * broadcasts become JS calls in the order they happened, and that they stop after destroy. The
 * homeId and devId fields carry the pairing result out of the callbacks.
 */
package com.tuya.smart.panel.base.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.syteno.stencil.relink.AlarmTimerHolder;
import com.syteno.stencil.util.AppPreferences;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.reactnative.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A panel's presenters: the launch options its React app starts with, from the device SDK stand-in's
 * data, and the panel's life and the SDK's events handed on to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelPresentersTest {

    /**
     * Set inside pairLamp's callbacks. The error callbacks do nothing, so a failed step leaves
     * homeId at 0 and devId null.
     */
    private long homeId;
    private String devId;

    /** Logs in an account, makes the app's current home and pairs a Bluetooth lamp into it. */
    private void pairLamp() {
        TuyaCloudSetup.addBleDevice("panel-lamp", "Lamp");
        // Each step starts in the success callback of the one before it. So the home is made only
        // after login, and the lamp is paired only into that home.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "panel-user", "secret", new ILoginCallback() {
            public void onSuccess(User user) {
                TuyaHomeSdk.getHomeManagerInstance().createHome("home", 0, 0, "here", List.of("Bedroom"), new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean bean) {
                        homeId = bean.getHomeId();
                        TuyaHomeSdk.getBleManager().startBleConfig(homeId, "panel-lamp", null, new ITuyaBleConfigListener() {
                            public void onSuccess(DeviceBean device) {
                                devId = device.getDevId();
                            }

                            public void onFail(String code, String message, Object handle) { }
                        });
                    }

                    public void onError(String code, String message) { }
                });
            }

            public void onError(String code, String error) { }
        });
        // homeId is read on the next line, so the callback chain must have run by then; idling
        // here lets it run.
        Screens.idle();
        UserShareStore.getInstance().setTuyaHomeId(homeId);
    }

    /**
     * Destroys the presenter right after reading its options, so only one presenter is alive at a
     * time in a test.
     */
    private static Bundle devInfo(TYRCTPanelPresenter presenter) {
        Bundle devInfo = presenter.getLaunchOptions().getBundle("devInfo");
        presenter.onDestroy();
        return devInfo;
    }

    /**
     * The activity is built but not created, so no onCreate runs. The test hands a presenter its
     * data through the intent, such as the group id.
     */
    private static Activity panel(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).get();
    }

    @Test
    public void aDevicePanelIsToldOfItsDeviceHomeAndNetworkAndAGroupPanelOfItsGroup() {
        pairLamp();
        Screens.onWifi("home-net");
        // The key is the prefix followed by the lamp's device id. The value true is what the
        // isUniversalPanel assertion below expects.
        AppPreferences.set("tyrct_universal_panel" + devId, "true");
        long bedroom = TuyaHomeSdk.getDataInstance().getHomeBean(homeId).getRooms().get(0).getRoomId();
        TuyaCloudSetup.putInRoom(bedroom, devId);

        Bundle device = devInfo(new TYRCTSmartPanelPresenter(panel(new Intent()), devId));
        assertEquals(devId, device.getString("devId"));
        assertEquals("Lamp", device.getString("name"));
        assertTrue(device.getBoolean("isOnline"));
        assertEquals(homeId, device.getLong("homeId"));
        assertEquals(bedroom, device.getLong("roomId"));
        // The logged-in user is the one who created the home, and the lamp's panel reports isAdmin
        // true.
        assertTrue(device.getBoolean("isAdmin"));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.appId), device.getInt("appId"));
        assertEquals("WIFI", device.getString("networkType"));
        assertTrue(device.getBoolean("isUniversalPanel"));

        GroupBean group = new GroupBean();
        group.setId(91301);
        group.setName("Ceiling");
        group.setDeviceBeans(List.of(TuyaHomeSdk.getDataInstance().getDeviceBean(devId)));
        TuyaCloudSetup.addGroup(group);
        // A null devId is passed; the group is named only by the long extra extra_group_id,
        // 91301L.
        Bundle grouped = devInfo(new TYRCTSmartGroupPanelPresenter(panel(new Intent().putExtra("extra_group_id", 91301L)), null));
        assertEquals(devId, grouped.getString("devId"));
        assertEquals("Ceiling", grouped.getString("name"));
        assertEquals(91301, grouped.getLong("groupId"));

        Bundle unknown = devInfo(new TYRCTSmartPanelPresenter(panel(new Intent()), "dev-unknown"));
        // For an id the SDK doesn't know, only isUniversalPanel and networkType are left. The
        // TreeSet sorts the keys, so the check doesn't depend on the Bundle's order.
        assertEquals(List.of("isUniversalPanel", "networkType"), List.copyOf(new TreeSet<>(unknown.keySet())));
    }

    /** The device side a panel framework's presenter adds; none of it is used here. */
    static class DevicePanelPresenter extends RNPanelPresenter {
        DevicePanelPresenter(Activity activity) {
            super(activity);
        }

        public int getMenuType() { return TYPE_MENU_DEV_UNSUPPORT_GROUP; }
        public String getTitle() { return ""; }
        public void getDp(String type, IResultCallback callback) { }
        public void send(String dps, IResultCallback callback) { }
        public void sendByInternet(String dps, IResultCallback callback) { }
        public void sendByIntranet(String dps, IResultCallback callback) { }
        public void saveDeviceProperty(String key, String value, IResultCallback callback) { }
        public void getDeviceProperty(IPropertyCallback<Map> callback) { }
        public Object getDevInfo() { return null; }
        public WritableMap getDevInfo(DeviceBean bean) { return null; }
        public void gotoMoreActivity() { }
        public void gotoDpAlarmActivity(String dpId, String dpName, int min, int max) { }
        public void gotoAlarmActivity(String title) { }
    }

    /**
     * Turns each recorded JS call into its first argument, plus a space and the second argument's
     * string form when that isn't null. A call carrying on=true gives lightChanged {on=true}; a
     * call with no data gives just enterBackground.
     */
    private static List<String> events(ReactContext context) {
        return context.getJSCalls().stream().map(c -> c.args[0] + (c.args[1] == null ? "" : " " + c.args[1])).collect(Collectors.toList());
    }

    /**
     * Broadcasts a Bluetooth state change, then idles so receivers have run before the caller
     * asserts.
     */
    private static void bluetooth(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        Screens.idle();
    }

    @Test
    public void thePanelsLifeTimersGeneralEventsAndBluetoothReachTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("share", true)).get();
        RNPanelPresenter presenter = new DevicePanelPresenter(activity);
        ReactContext app = new ReactContext(activity);
        presenter.setReactContext(app);
        assertTrue(presenter.isShare());

        presenter.onPause();
        presenter.onResume();
        TuyaSdk.getEventBus().post(new AlarmTimerHolder());
        WritableMap data = Arguments.createMap();
        data.putBoolean("on", true);
        TuyaSdk.getEventBus().post(new GeneralEventModel("lightChanged", data));
        // Three broadcasts give two events: TURNING_ON gives none, ON gives state true and OFF
        // gives state false.
        bluetooth(BluetoothAdapter.STATE_TURNING_ON);
        bluetooth(BluetoothAdapter.STATE_ON);
        bluetooth(BluetoothAdapter.STATE_OFF);
        assertEquals(List.of("enterBackground", "enterForeground", "alarmTimerUpdate", "lightChanged {on=true}",
                "bluetoothChange {state=true}", "bluetoothChange {state=false}"), events(app));

        // Destroying twice must not throw. After it, neither the event bus nor a Bluetooth
        // broadcast adds a call, so the count stays at the six asserted above.
        presenter.onDestroy();
        presenter.onDestroy();
        TuyaSdk.getEventBus().post(new AlarmTimerHolder());
        bluetooth(BluetoothAdapter.STATE_ON);
        assertEquals(6, app.getJSCalls().size());
    }
}
