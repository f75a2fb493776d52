package com.magiccloud.systemlibrary.util;

import android.content.pm.ApplicationInfo;

/**
 * Stand-in for magiccloud systemlibrary's AppUtil (com.magiccloud.systemlibrary.util), not served
 * here: the app's label (as the PackageManager shows it) and package name.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getAppName() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return info.loadLabel(Utils.getApp().getPackageManager()).toString();
    }

    public static String getPackageName() {
        return AppUtils.getAppPackageName();
    }
}
