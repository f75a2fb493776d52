package com.magiccloud.systemlibrary.util;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Stand-in for magiccloud systemlibrary's StatusBarUtils (com.magiccloud.systemlibrary.util), not
 * served here: the status bar's height (from {@link ScreenUtils}) and its light/dark icons,
 * through androidx WindowInsetsControllerCompat.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    /** light = true: dark icons for a light status bar background. Runs on the UI thread. */
    public static void setStatusBarLightMode(final Activity activity, final boolean light) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = activity.getWindow();
                new WindowInsetsControllerCompat(window, window.getDecorView())
                        .setAppearanceLightStatusBars(light);
            }
        });
    }
}
