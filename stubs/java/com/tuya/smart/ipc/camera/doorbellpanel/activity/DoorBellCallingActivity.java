package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's doorbell calling screen (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class DoorBellCallingActivity extends Activity {
}
