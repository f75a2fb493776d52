package com.tuya.smart.ipc.panelmore.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera settings screen (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class CameraSettingActivity extends Activity {
}
