package com.tuya.smart.panel.alarm.activity;

import android.app.Activity;

/**
 * Stand-in for the panel framework's NewDpAlarmSettingActivity (its UI, the host of the timer
 * module, cannot be had here): the screen that adds or edits a task timer of a device or group,
 * with the extras of AlarmSettingActivity. It exists only to be started; the host's part is done
 * by its caller.
 */
public class NewDpAlarmSettingActivity extends Activity {
}
