package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for magiccloud systemlibrary's PathUtils (com.magiccloud.systemlibrary.util), not
 * served here: the app's internal cache directory (Context.getCacheDir()).
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getCachePath() {
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }
}
