package com.magiccloud.systemlibrary.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Stand-in for magiccloud systemlibrary's AppUtils (com.magiccloud.systemlibrary.util), not served
 * here: the app's package name, version and debuggable flag, read from the PackageManager.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    /** The versionName of the app's package, "" when the PackageManager has none. */
    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The versionCode of the app's package, -1 when the PackageManager does not know it. */
    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? -1 : (int) PackageInfoCompat.getLongVersionCode(info);
    }

    public static boolean isAppDebug() {
        ApplicationInfo info = Utils.getApp().getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo packageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
