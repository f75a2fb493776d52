package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Tuya device SDK's scene manager (TuyaHomeSdk.getSceneManagerInstance()): the
 * scenes of the logged-in user's homes, their tasks, and the cities and devices conditions can
 * name. Callbacks come on the main looper; the create* tasks answer at once.
 */
public interface ITuyaSceneManager {

    /** The weather conditions the cloud can check; temperatures in °F when showFahrenheit. */
    void getConditionList(boolean showFahrenheit, ITuyaResultCallback<List<ConditionListBean>> callback);

    /** The cities registered with the stand-in for the country code. */
    void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback);

    /** The registered city nearest to the point. */
    void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback);

    void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback);

    /** The home's devices, for device conditions. */
    void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    /** The home's devices, for device tasks. */
    void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    /** The home's scenes, oldest first. */
    void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    /** A new enabled scene of the home; it needs a name and at least one task. */
    void createScene(long homeId, String name, boolean stickyOnTop, String background,
                     List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions,
                     int matchType, ITuyaResultCallback<SceneBean> callback);

    /** A task that runs the scene. */
    SceneTask createSceneTask(SceneBean sceneBean);

    /** A task that waits before the tasks after it. */
    SceneTask createDelayTask(int minutes, int seconds);

    /** A task that sends the user a message. */
    SceneTask createPushMessage();

    /** A task that sets the device's data points. */
    SceneTask createDpTask(String devId, HashMap<String, Object> dps);

    void onDestroy();
}
