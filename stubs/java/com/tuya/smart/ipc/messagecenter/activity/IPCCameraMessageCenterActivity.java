package com.tuya.smart.ipc.messagecenter.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera message centre (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class IPCCameraMessageCenterActivity extends Activity {
}
