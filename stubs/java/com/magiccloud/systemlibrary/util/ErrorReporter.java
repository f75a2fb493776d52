package com.magiccloud.systemlibrary.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for magiccloud systemlibrary's ErrorReporter (com.magiccloud.systemlibrary.util), not
 * served here: reports crashes to the log. init(Activity) (BaseActivity.onCreate) installs, once
 * per process, an uncaught-exception handler that logs the exception under tag "ErrorReporter"
 * with the activity on top at the time, then hands on to the handler that was there before (so the
 * app still crashes as it would without it). attach(View, boolean) (BaseActivity.initView, with the
 * screen's content view) switches the reporting on or off.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static boolean installed;
    private static volatile boolean enabled = true;

    private ErrorReporter() {
    }

    public static synchronized void init(Activity activity) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                if (enabled) {
                    Activity top = ActivityUtil.getTopActivity();
                    String screen = top == null ? "no activity" : top.getClass().getName();
                    Log.e(TAG, "Crash on " + screen + " (thread " + thread.getName() + ")", error);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static void attach(View contentView, boolean enable) {
        enabled = enable;
    }
}
