package com.magiccloud.systemlibrary.util;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for magiccloud systemlibrary's ProgressUtils (com.magiccloud.systemlibrary.util), not
 * served here. The app only calls setCancelable(Activity, boolean) (SettingActivity, before its
 * logout dialog), which records whether the screen's progress dialog may be cancelled; no caller
 * shows a progress dialog through this class, so the flag is only kept, per activity.
 */
public final class ProgressUtils {

    private static final Map<Activity, Boolean> CANCELABLE = new WeakHashMap<>();

    private ProgressUtils() {
    }

    public static void setCancelable(Activity activity, boolean cancelable) {
        synchronized (CANCELABLE) {
            CANCELABLE.put(activity, cancelable);
        }
    }
}
