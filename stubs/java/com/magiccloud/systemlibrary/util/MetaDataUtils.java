package com.magiccloud.systemlibrary.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for magiccloud systemlibrary's MetaDataUtils (com.magiccloud.systemlibrary.util), not
 * served here: a {@code <meta-data>} value of the manifest's {@code <application>}, as a string
 * ("" when it is not there).
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return "";
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
