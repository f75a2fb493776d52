package com.tuya.smart.panel.alarm.activity;

import android.app.Activity;

/**
 * Stand-in for the panel framework's AlarmSettingActivity (its UI, the host of the timer module,
 * cannot be had here): the screen that adds or edits a timer. It reads the extras GWTIMER,
 * extra_repeat_mode, extra_title_background_color and extro_task_name and holds an
 * AddAlarmPresenter. It exists only to be started; the host's part is done by its caller.
 */
public class AlarmSettingActivity extends Activity {
}
