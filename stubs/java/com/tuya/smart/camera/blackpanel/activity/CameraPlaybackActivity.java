package com.tuya.smart.camera.blackpanel.activity;

import android.app.Activity;

/**
 * Stand-in for the Tuya device SDK's camera playback screen (its IPC framework cannot be had
 * here): a screen that only exists to be started.
 */
public class CameraPlaybackActivity extends Activity {
}
