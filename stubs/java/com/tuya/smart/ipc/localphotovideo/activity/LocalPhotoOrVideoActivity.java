package com.tuya.smart.ipc.localphotovideo.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera album of local photos and videos (its IPC framework
 * cannot be had here): a screen that only exists to be started.
 */
public class LocalPhotoOrVideoActivity extends Activity {
}
