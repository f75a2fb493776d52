/*
 * Static, process-wide map from a timer's key to the latest bean passed in. update and remove
 * compute the same key, so a removal finds what an update stored.
 */
package com.syteno.stencil.manager;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's cache of timers whose state it changed, by the timer's id (a task timer's id, kept in
 * groupId, when it has none).
 */
public class AlarmTimerManager {

    /**
     * ConcurrentHashMap allows updates from several threads without extra locking. The key is
     * never null, because key always returns a String.
     */
    private static final Map<String, AlarmTimerBean> TIMERS = new ConcurrentHashMap<>();

    private static String key(AlarmTimerBean timerBean) {
        // With a null id and groupId 7 the key is "7"; a timer with id "t1" is keyed "t1" whatever
        // its groupId.
        return timerBean.getId() != null ? timerBean.getId() : String.valueOf(timerBean.getGroupId());
    }

    public static void updateAlarmTimer(AlarmTimerBean timerBean) {
        // A later bean with the same key replaces the earlier one.
        TIMERS.put(key(timerBean), timerBean);
    }

    public static void removeAlarmTimer(AlarmTimerBean timerBean) {
        TIMERS.remove(key(timerBean));
    }
}
