/*
 * Resolves the app's internal files directory and derives a deletable subdirectory from it. The
 * resolved path is remembered in preferences, so later calls skip the lookup.
 */
package com.syteno.stencil.util;

import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;

import java.io.File;

public class CacheDirectory {

    public static String getInternalCacheDir() {
        // A stored non-empty path is returned as is, without checking the files directory again.
        String dir = PreferencesUtil.getString("tuya_cache_internal_directory");
        if (!TextUtils.isEmpty(dir)) {
            return dir;
        }

        String baseDir = TuyaSmartSdk.getApplication().getFilesDir().getAbsolutePath();

        if (!TextUtils.isEmpty(baseDir)) {
            dir = baseDir;
            PreferencesUtil.set("tuya_cache_internal_directory", dir);
            return dir;
        }
        // Reached only when the files directory path is empty; nothing is stored then, so the next
        // call tries again.
        return "";
    }

    public static String getDeletableDir() {
        String internalCacheDir = getInternalCacheDir();
        if (TextUtils.isEmpty(internalCacheDir)) {
            return "";
        }
        // The result ends with a separator: for a base of /a/files it is /a/files/deletable/.
        return internalCacheDir + File.separator + "deletable" + File.separator;
    }
}
