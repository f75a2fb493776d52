package com.magiccloud.systemlibrary.util;

import android.app.Activity;

/**
 * Stand-in for magiccloud systemlibrary's ActivityUtil (com.magiccloud.systemlibrary.util), not
 * served here: the activity on top, as tracked by {@link Utils} (null before Utils.init or when no
 * activity is alive).
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }
}
