/*
 * Save contract for the add/edit screen. Both methods take the whole wrapper, so the target, the
 * data points and the timer travel together, and results arrive only as handler messages.
 */
package com.tuya.smart.panel.alarm.model;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * A model that saves the wrapper's timer. Outcomes reach the presenter's handler: 12 add ok (16
 * for a group), 13 add failed, 14 edit ok (17 for a group), 15 edit failed.
 */
public interface IAlarmSettingModel {

    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);
}
