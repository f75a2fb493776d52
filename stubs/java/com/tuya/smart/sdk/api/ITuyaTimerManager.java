package com.tuya.smart.sdk.api;

/**
 * Stand-in for the Tuya device SDK's timer manager (TuyaHomeSdk.getTimerManagerInstance()): timers
 * that the cloud keeps for a device. Callbacks come on the main looper.
 */
public interface ITuyaTimerManager {

    /**
     * Adds a timer to a task of a device: loops is seven '0'/'1' days (Sunday first), time "HH:mm",
     * dpId the data point it sets.
     */
    void addTimerWithTask(String taskName, String loops, String devId, String dpId, String time,
                          IResultStatusCallback callback);
}
