package com.tuya.smart.ipc.panelmore.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera motion monitor setting (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class CameraMotionMonitorActivity extends Activity {
}
