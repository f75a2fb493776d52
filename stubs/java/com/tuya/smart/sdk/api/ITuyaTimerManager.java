package com.tuya.smart.sdk.api;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's timer manager (TuyaHomeSdk.getTimerManagerInstance()): timers
 * that the cloud keeps per task and device. loops is seven '0'/'1' days (Sunday first), time
 * "HH:mm". A new timer is on. Callbacks come on the main looper; an unknown device or timer
 * answers onError. A group's timers are kept as a device's, with the group id as devId.
 */
public interface ITuyaTimerManager {

    /** Adds a timer that sets the data point dpId (its value not given) to a task of a device. */
    void addTimerWithTask(String taskName, String loops, String devId, String dpId, String time,
                          IResultStatusCallback callback);

    /** Adds a timer that sets the data points dps to a task of a device. */
    void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                          IResultStatusCallback callback);

    /** The timers of the task of the device, in the order they were added. */
    void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback);

    /**
     * Changes a timer's days and, from instruct (a JSON array whose first item is {"dps": {...},
     * "time": "HH:mm"}), its data points and time.
     */
    void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                             IResultStatusCallback callback);

    /** Turns a timer on or off. */
    void updateTimerStatusWithTask(String taskName, String devId, String timerId, boolean isOpen,
                                   IResultStatusCallback callback);

    void removeTimerWithTask(String taskName, String devId, String timerId, IResultStatusCallback callback);

    /** As the map form of addTimerWithTask, with whether the app is told when it runs and its remark. */
    void addTimerWithTask(String taskName, String devId, String loops, Map<String, Object> dps, String time,
                          boolean isAppPush, String remark, IResultStatusCallback callback);

    /** As updateTimerWithTask, also setting whether the app is told when it runs and its remark. */
    void updateTimerWithTask(String taskName, String loops, String devId, String timerId, String instruct,
                             boolean isAppPush, String remark, IResultStatusCallback callback);
}
