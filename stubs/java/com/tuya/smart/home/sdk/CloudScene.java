/*
 * Runs, changes, deletes and toggles one scene in TuyaCloud; executeScene reports success before
 * any task runs, and onDestroy does nothing.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaScene;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/** The Tuya stand-in's scene instance: one scene of {@link TuyaCloud}. */
final class CloudScene implements ITuyaScene {

    private final TuyaCloud cloud = TuyaCloud.get();
    private final String sceneId;

    CloudScene(String sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public void executeScene(IResultCallback callback) {
        TuyaCloud.answer(() -> cloud.sceneTasks(sceneId), tasks -> {
            callback.onSuccess();
            cloud.runTasks(tasks, 0);
        }, callback::onError);
    }

    @Override
    public void modifyScene(SceneBean sceneBean, ITuyaResultCallback<? super SceneBean> callback) {
        TuyaCloud.answer(() -> cloud.modifyScene(sceneId, sceneBean), callback::onSuccess, callback::onError);
    }

    @Override
    public void deleteScene(IResultCallback callback) {
        TuyaCloud.answer(() -> {
            cloud.deleteScene(sceneId);
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void enableScene(String sceneId, IResultCallback callback) {
        TuyaCloud.answer(() -> {
            cloud.enableScene(sceneId, true);
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void disableScene(String sceneId, IResultCallback callback) {
        TuyaCloud.answer(() -> {
            cloud.enableScene(sceneId, false);
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void onDestroy() {
    }
}
