/*
 * Passive contract for the list screen. The presenter calls these methods after model results, and
 * reads the title colour to hand on to the add/edit screen.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/** The timer list screen, as AlarmPresenter drives it. */
public interface IAlarmListView {

    /** Redraws the on/off switch of the timer from its status. */
    void updateListSwitchButton(AlarmTimerBean alarmTimerBean);

    /**
     * Removes the given timer's row from the list.
     */
    void delete(AlarmTimerBean alarmTimerBean);

    /** Shows these timers in place of the list. */
    void update(List<AlarmTimerBean> alarmTimerBeans);

    /** The title bar colour, which the add/edit screen takes on. */
    int getTitleColorSegment();
}
