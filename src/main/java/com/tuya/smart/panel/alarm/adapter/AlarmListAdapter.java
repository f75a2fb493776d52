/*
 * Holds only the switch callback contract: the code that draws the list calls modifyTimer with the
 * row's timer and the wanted status.
 */
package com.tuya.smart.panel.alarm.adapter;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timer list's adapter; the list itself is drawn by the panel framework's UI (the host), and
 * only the listener its switches call belongs to this module.
 */
public class AlarmListAdapter {

    /** A timer's switch was turned: status 1 on, 0 off. */
    public interface OnModifyTimerListener {
        void modifyTimer(AlarmTimerBean alarmTimerBean, int status);
    }
}
