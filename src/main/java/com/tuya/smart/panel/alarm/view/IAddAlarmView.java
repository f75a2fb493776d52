/*
 * Passive view contract. The presenter pushes data points, time mode, notification support and
 * repeat text into it, and reads the picked hour, minute and title colour out of it.
 */
package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/** The add/edit timer screen, as AddAlarmPresenter drives it. */
public interface IAddAlarmView {

    /**
     * How the time picker shows hours: twelve-hour or twenty-four-hour.
     */
    enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    /** Shows the data points the timer sets, each with its selected value. */
    void update(List<AlarmDpBean> alarmDpBeans);

    void updateTimeMode(TIME_MODE mode);

    /** Whether the app can be told when the timer runs. */
    void onGetIsSupportNotifition(Boolean isSupport);

    /** The title bar colour, which the option screens take on. */
    int getTitleSegmentColor();

    /** Shows the chosen repeat days (loops). */
    void setRepeatShowTime(String loops);

    /** The time picked, hour 0-23 and minute. */
    int getHour();

    int getMinute();
}
