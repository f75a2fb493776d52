/*
 * Keeps device and group timers in TuyaCloud, answering on the main looper; the overloads that
 * take isAppPush and remark store both with the timer, and the others leave them unset.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaTimerManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Tuya stand-in's timer manager: device timers kept in {@link TuyaCloud}. */
final class CloudTimerManager implements ITuyaTimerManager {

    private final TuyaCloud cloud = TuyaCloud.get();

    /** A cloud call with nothing to give. */
    private interface Action {
        void run() throws TuyaCloud.CloudException;
    }

    private static void answer(Action action, IResultStatusCallback callback) {
        TuyaCloud.answer(() -> {
            action.run();
            return null;
        }, result -> callback.onSuccess(), callback::onError);
    }

    @Override
    public void addTimerWithTask(String taskName, String loops, String devId, String dpId, String time,
                                 IResultStatusCallback callback) {
        answer(() -> cloud.addTimer(taskName, loops, devId, dpId, time), callback);
    }

    @Override
    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                 IResultStatusCallback callback) {
        Map<String, Object> sent = dps == null ? null : new LinkedHashMap<>(dps);
        answer(() -> cloud.addTimer(taskName, loops, devId, sent, time), callback);
    }

    @Override
    public void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        TuyaCloud.answer(() -> cloud.timerTask(taskName, devId), callback::onSuccess, callback::onError);
    }

    @Override
    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                                    IResultStatusCallback callback) {
        answer(() -> cloud.updateTimer(taskName, loops, devId, timerId, instruct), callback);
    }

    @Override
    public void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen,
                                          IResultStatusCallback callback) {
        answer(() -> cloud.setTimerOpen(taskName, devId, timerId, isOpen), callback);
    }

    @Override
    public void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        answer(() -> cloud.removeTimer(taskName, devId, timerId), callback);
    }

    @Override
    public void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                                 boolean isAppPush, String remark, IResultStatusCallback callback) {
        Map<String, Object> sent = dps == null ? null : new LinkedHashMap<>(dps);
        answer(() -> cloud.addTimer(taskName, loops, devId, sent, time, isAppPush, remark), callback);
    }

    @Override
    public void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                                    boolean isAppPush, String remark, IResultStatusCallback callback) {
        answer(() -> cloud.updateTimer(taskName, loops, devId, timerId, instruct, isAppPush, remark), callback);
    }
}
