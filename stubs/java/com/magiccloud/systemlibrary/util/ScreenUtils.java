package com.magiccloud.systemlibrary.util;

import android.content.res.Resources;

/**
 * Stand-in for magiccloud systemlibrary's ScreenUtils (com.magiccloud.systemlibrary.util), not
 * served here: the status bar height in pixels, from the framework's {@code status_bar_height}
 * dimension (0 when the framework has none).
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
