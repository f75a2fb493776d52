package com.tuya.smart.home.sdk;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.ble.api.ITuyaBleManager;
import com.tuya.smart.android.ble.api.ITuyaBleOperator;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaActivatorInstance;
import com.tuya.smart.home.sdk.api.ITuyaDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaRequest;
import com.tuya.smart.home.sdk.api.ITuyaScene;
import com.tuya.smart.home.sdk.api.ITuyaSceneManager;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaServer;
import com.tuya.smart.sdk.api.ITuyaTimerManager;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

/**
 * Stand-in for the Tuya device SDK's TuyaHomeSdk (the device cloud cannot be had here): its
 * instances work on {@link TuyaCloud}, the in-memory cloud of this process (accounts, homes,
 * pairing, devices, timers, scenes, Bluetooth), and answer on the main looper. It keeps the session-expired listener
 * and the debug flag the app sets. needLogin is the cloud's side: it ends the session and tells the
 * app so.
 */
public class TuyaHomeSdk {

    private static final ITuyaUser USER = new CloudUser();
    private static final ITuyaHomeManager HOME_MANAGER = new CloudHomeManager();
    private static final ITuyaActivatorInstance ACTIVATOR = new CloudActivatorInstance();
    private static final ITuyaTimerManager TIMER_MANAGER = new CloudTimerManager();
    private static final ITuyaSceneManager SCENE_MANAGER = new CloudSceneManager();
    private static final ITuyaRequest REQUEST = new CloudRequest();
    private static final ITuyaDataManager DATA = new CloudData();
    private static final CloudBle BLE = new CloudBle();

    private static INeedLoginListener needLoginListener;
    private static boolean debugMode;

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /**
     * This stub only stores the flag, and nothing here reads it; in the Tuya SDK,
     * setDebugMode(true) turns on the SDK's debug log output.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static ITuyaUser getUserInstance() {
        return USER;
    }

    public static ITuyaHomeManager getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new CloudHome(homeId);
    }

    public static ITuyaActivatorInstance getActivatorInstance() {
        return ACTIVATOR;
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new CloudDevice(devId);
    }

    public static ITuyaTimerManager getTimerManagerInstance() {
        return TIMER_MANAGER;
    }

    public static ITuyaDataManager getDataInstance() {
        return DATA;
    }

    public static ITuyaSceneManager getSceneManagerInstance() {
        return SCENE_MANAGER;
    }

    public static ITuyaScene newSceneInstance(String sceneId) {
        return new CloudScene(sceneId);
    }

    public static ITuyaRequest getRequestInstance() {
        return REQUEST;
    }

    public static ITuyaBleOperator getBleOperator() {
        return BLE;
    }

    public static ITuyaBleManager getBleManager() {
        return BLE;
    }

    public static ITuyaBlueMesh getMeshInstance() {
        return BLE;
    }

    /** The device cloud ends the session: the user is logged out and the app's listener hears it. */
    public static void needLogin(Context context) {
        TuyaCloud.get().endSession();
        if (needLoginListener != null) {
            needLoginListener.onNeedLogin(context);
        }
    }

    /** The link to the cloud: up while a user is logged in and the phone is on a network. */
    private static final ITuyaServer SERVER = () -> TuyaCloud.get().isLoggedIn()
            && !"none".equals(NetworkUtil.getNetConnType(TuyaSmartSdk.getApplication()));

    public static ITuyaServer getServerInstance() {
        return SERVER;
    }
}
