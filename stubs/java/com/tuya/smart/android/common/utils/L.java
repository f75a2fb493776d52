package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the Tuya device SDK's log helper L (not served here): writes to android.util.Log. */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
