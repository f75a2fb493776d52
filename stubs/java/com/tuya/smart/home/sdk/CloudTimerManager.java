package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaTimerManager;

/** The Tuya stand-in's timer manager: device timers kept in {@link TuyaCloud}. */
final class CloudTimerManager implements ITuyaTimerManager {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void addTimerWithTask(String taskName, String loops, String devId, String dpId, String time,
                                 IResultStatusCallback callback) {
        TuyaCloud.answer(() -> {
            cloud.addTimer(taskName, loops, devId, dpId, time);
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }
}
