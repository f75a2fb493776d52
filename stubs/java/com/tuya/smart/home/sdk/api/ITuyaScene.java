package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the Tuya device SDK's scene instance (TuyaHomeSdk.newSceneInstance(sceneId)): one
 * scene of the logged-in user's homes. An unknown scene answers onError. Callbacks come on the main
 * looper.
 */
public interface ITuyaScene {

    /**
     * Runs the scene's tasks in order: data point tasks set the devices' data points (their
     * listeners hear it), a delay task waits, a scene task runs that scene's tasks.
     */
    void executeScene(IResultCallback callback);

    /** Replaces the scene's name, conditions and tasks with the bean's; answers the scene as kept. */
    void modifyScene(SceneBean sceneBean, ITuyaResultCallback<? super SceneBean> callback);

    void deleteScene(IResultCallback callback);

    void enableScene(String sceneId, IResultCallback callback);

    void disableScene(String sceneId, IResultCallback callback);

    void onDestroy();
}
