package com.magiccloud.systemlibrary.util;

import android.util.Log;

/**
 * Stand-in for magiccloud systemlibrary's LogUtils (com.magiccloud.systemlibrary.util), not served
 * here: writes to android.util.Log. Several parts are joined with a space. Calls without a tag use
 * {@link #TAG}.
 */
public final class LogUtils {

    static final String TAG = "LogUtils";

    private LogUtils() {
    }

    /** Debug line under the given tag. */
    public static void log(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    /** Same as {@link #log(String, Object...)}. */
    public static void dTag(String tag, Object... msgs) {
        log(tag, msgs);
    }

    /** Same as {@link #log(String, Object...)}. */
    public static void printWithTag(String tag, Object... msgs) {
        log(tag, msgs);
    }

    /** Debug line under the default tag. */
    public static void print(String msg) {
        log(TAG, msg);
    }

    /** Info line under the default tag. */
    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** Same as {@link #info(String)}. */
    public static void i(String msg) {
        info(msg);
    }

    static String join(Object... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }
}
