package com.tuya.smart.panel.alarm.activity;

import android.app.Activity;

/**
 * Stand-in for the panel framework's AlarmOptionActivity (its UI, the host of the timer module,
 * cannot be had here): the screen that picks the repeat days (mode "mode_choose_day", answering
 * extra_choose_day) or a data point's value (mode "mode_on_off" with extra_range_value, answering
 * extra_on_off and extra_on_location). It exists only to be started; the host's part is done by
 * its caller.
 */
public class AlarmOptionActivity extends Activity {
}
