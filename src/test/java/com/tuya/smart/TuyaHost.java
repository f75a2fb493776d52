/*
 * Sets up SDK state through the SDK's own calls: log in a fresh user who gets a home, then
 * register a fake device with TuyaCloudSetup and pair it into that home. Each method starts an
 * asynchronous SDK call, calls Screens.idle(), then returns what the success callback put in an
 * AtomicReference. If that callback has not run by then, or an error came instead (the error
 * callbacks are empty), the method returns null. The shared counter keeps every uid, home name and
 * device uuid distinct within a run.
 */
package com.tuya.smart;

import com.lorderen.app.nxepsc.Screens;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloudSetup;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The host's part in the tests of the app's modules in the device SDK's namespace: a user with a home and devices. */
public final class TuyaHost {

    /**
     * Raised once per call by all three methods, so names never repeat: a first newHome uses
     * "panel-host-1" and "Home 1", and a pairWifiDevice after it uses "panel-uuid-2".
     */
    private static int count;

    /** Logs in a new user, who gets a new home with these rooms. */
    public static HomeBean newHome(String... rooms) {
        // A new uid on every call, so each home belongs to a new user who becomes the logged-in
        // one before the home is created.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "panel-host-" + (++count), "secret", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        Screens.idle();
        // The holder lets the anonymous callback hand back a value, since it can only capture
        // effectively final locals.
        AtomicReference<HomeBean> home = new AtomicReference<>();
        TuyaHomeSdk.getHomeManagerInstance().createHome("Home " + count, 0, 0, "", Arrays.asList(rooms), new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                home.set(bean);
            }

            @Override
            public void onError(String code, String error) {
            }
        });
        Screens.idle();
        return home.get();
    }

    /** A Wi-Fi device paired by its QR code; gives its id. */
    public static String pairWifiDevice(long homeId, String name) {
        String uuid = "panel-uuid-" + (++count);
        // The fake device is registered under the QR value "qr-" plus the uuid; the activator
        // below is given the same uuid so it pairs this device.
        TuyaCloudSetup.addQrDevice("qr-" + uuid, uuid, name);
        AtomicReference<String> devId = new AtomicReference<>();
        TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder().setUuid(uuid)
                .setHomeId(homeId).setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean device) {
                        devId.set(device.getDevId());
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                })).start();
        Screens.idle();
        return devId.get();
    }

    /** A Bluetooth device paired near the phone; gives its id. */
    public static String pairBleDevice(long homeId, String name) {
        String uuid = "panel-ble-" + (++count);
        // Registers the uuid as a nearby Bluetooth device so startBleConfig has one to find.
        TuyaCloudSetup.addBleDevice(uuid, name);
        AtomicReference<String> devId = new AtomicReference<>();
        TuyaHomeSdk.getBleManager().startBleConfig(homeId, uuid, null, new ITuyaBleConfigListener() {
            @Override
            public void onSuccess(DeviceBean device) {
                devId.set(device.getDevId());
            }

            @Override
            public void onFail(String errorCode, String errorMsg, Object handle) {
            }
        });
        Screens.idle();
        return devId.get();
    }
}
