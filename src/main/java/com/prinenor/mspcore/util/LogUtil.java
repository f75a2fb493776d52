/*
 * Writes debug lines to logcat under a fixed tag.
 */
package com.prinenor.mspcore.util;

import android.util.Log;

/**
 * Debug log of the gateway client and the bridge.
 */
public class LogUtil {
    private static final String TAG = "mspcore";

    public static void log(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
