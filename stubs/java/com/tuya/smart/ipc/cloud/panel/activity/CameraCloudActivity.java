package com.tuya.smart.ipc.cloud.panel.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera cloud storage screen (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class CameraCloudActivity extends Activity {
}
