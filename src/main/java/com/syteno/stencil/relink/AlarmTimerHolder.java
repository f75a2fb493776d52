/*
 * Mutable wrapper for a single alarm timer bean, which each call to the setter replaces.
 */
package com.syteno.stencil.relink;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

public class AlarmTimerHolder {

    private AlarmTimerBean alarmTimer;

    public void setAlarmTimer(AlarmTimerBean timerBean) {
        this.alarmTimer = timerBean;
    }

}
