/*
 * Command-side contract for the list screen. Every method returns void, so results never come back
 * from the call itself, only later as handler messages; callers must wait for those before
 * redrawing.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * A timer list model. Outcomes reach the presenter's handler: refresh 99 (the list under
 * "key_refresh_data") or 100, delete 97 or 98, status change 95 or 96.
 */
public interface IAlarmModel {

    void refreshData(String devId);

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    void modifyTimer(AlarmTimerBean alarmTimerBean, int status);
}
