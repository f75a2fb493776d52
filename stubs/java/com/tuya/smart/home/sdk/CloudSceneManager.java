/*
 * Serves scene, city and device lists from TuyaCloud and builds scene tasks locally without any
 * network call; the weather condition kinds are a fixed list of three (temperature, humidity,
 * condition), and both device lists give every device of the home.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaSceneManager;
import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Tuya stand-in's scene manager: scenes, cities and devices of {@link TuyaCloud}. */
final class CloudSceneManager implements ITuyaSceneManager {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void getConditionList(boolean showFahrenheit, ITuyaResultCallback<List<ConditionListBean>> callback) {
        TuyaCloud.answer(() -> TuyaCloud.conditionKinds(showFahrenheit), callback::onSuccess, callback::onError);
    }

    @Override
    public void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback) {
        TuyaCloud.answer(() -> cloud.cities(countryCode), callback::onSuccess, callback::onError);
    }

    @Override
    public void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback) {
        TuyaCloud.answer(() -> {
            try {
                return cloud.city(Double.parseDouble(lon), Double.parseDouble(lat));
            } catch (NumberFormatException | NullPointerException e) {
                throw new TuyaCloud.CloudException(TuyaCloud.PARAM_ILLEGAL, "not a place: " + lon + "," + lat);
            }
        }, callback::onSuccess, callback::onError);
    }

    @Override
    public void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback) {
        TuyaCloud.answer(() -> cloud.city(cityId), callback::onSuccess, callback::onError);
    }

    @Override
    public void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        TuyaCloud.answer(() -> cloud.devices(homeId), callback::onSuccess, callback::onError);
    }

    @Override
    public void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback) {
        TuyaCloud.answer(() -> cloud.devices(homeId), callback::onSuccess, callback::onError);
    }

    @Override
    public void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback) {
        TuyaCloud.answer(() -> cloud.scenes(homeId), callback::onSuccess, callback::onError);
    }

    @Override
    public void createScene(long homeId, String name, boolean stickyOnTop, String background,
                            List<SceneCondition> conditions, List<SceneTask> tasks, List<PreCondition> preConditions,
                            int matchType, ITuyaResultCallback<SceneBean> callback) {
        List<SceneTask> given = tasks == null ? null : new ArrayList<>(tasks);
        TuyaCloud.answer(() -> cloud.createScene(homeId, name, stickyOnTop, background, conditions, given,
                preConditions, matchType), callback::onSuccess, callback::onError);
    }

    private static SceneTask task(String executor, String entityId, String entityName, Map<String, Object> property) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        task.setEntityId(entityId);
        task.setEntityName(entityName);
        task.setExecutorProperty(property);
        return task;
    }

    @Override
    public SceneTask createSceneTask(SceneBean sceneBean) {
        return task(TuyaCloud.TASK_SCENE, sceneBean.getId(), sceneBean.getName(), null);
    }

    @Override
    public SceneTask createDelayTask(int minutes, int seconds) {
        Map<String, Object> delay = new LinkedHashMap<>();
        delay.put("minutes", minutes);
        delay.put("seconds", seconds);
        return task(TuyaCloud.TASK_DELAY, null, null, delay);
    }

    @Override
    public SceneTask createPushMessage() {
        return task(TuyaCloud.TASK_PUSH, null, null, null);
    }

    @Override
    public SceneTask createDpTask(String devId, HashMap<String, Object> dps) {
        return task(TuyaCloud.TASK_DP, devId, null, dps == null ? null : new LinkedHashMap<>(dps));
    }

    @Override
    public void onDestroy() {
    }
}
