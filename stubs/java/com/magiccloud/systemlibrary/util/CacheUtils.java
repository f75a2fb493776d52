package com.magiccloud.systemlibrary.util;

import java.io.File;

/**
 * Stand-in for magiccloud systemlibrary's CacheUtils (com.magiccloud.systemlibrary.util), not
 * served here: wipes the app's cached files when the session ends (Tuya session expired, logout).
 * clear() empties the internal cache directory; clearAll() also the external one. Stored settings
 * (SharedPreferences) are not touched: the app clears its user data itself.
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static void clear() {
        FileUtils.clearDirectory(PathUtils.getCachePath());
    }

    public static void clearAll() {
        clear();
        File external = Utils.getApp().getExternalCacheDir();
        if (external != null) {
            FileUtils.clearDirectory(external.getAbsolutePath());
        }
    }
}
