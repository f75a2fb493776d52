/*
 * Writes trace lines to logcat under one tag; nothing is stored.
 */
package com.prinenor.mspcore.logging;

import android.content.Context;
import android.util.Log;

/**
 * Trace of the gateway traffic: what was signed and sent, what came back, and failures.
 */
public class LogRecorder {
    private static final String TAG = "LogRecorder";

    public static void record(Context context, String msg) {
        // String.valueOf logs a null message, or a null exception message, as the text "null"
        // instead of failing.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void recordException(Context context, Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
