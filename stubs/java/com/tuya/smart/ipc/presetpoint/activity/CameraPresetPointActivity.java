package com.tuya.smart.ipc.presetpoint.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera preset points screen (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class CameraPresetPointActivity extends Activity {
}
