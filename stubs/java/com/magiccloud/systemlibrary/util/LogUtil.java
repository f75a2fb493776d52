package com.magiccloud.systemlibrary.util;

import android.util.Log;

/**
 * Stand-in for magiccloud systemlibrary's LogUtil (com.magiccloud.systemlibrary.util), not served
 * here: writes to android.util.Log; the calls without a tag hand on to {@link LogUtils}.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void info(String msg) {
        LogUtils.info(msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(Object... msgs) {
        LogUtils.log(LogUtils.TAG, msgs);
    }
}
