/*
 * Reads and writes string settings in the private MSP_CONFIG shared preferences of the application
 * instance. Writes use apply, so they are committed to disk asynchronously.
 */
package com.prinenor.mspcore.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmenix.mobilesp.crossapp.BaseApplication;

public class PrefsUtil {
    public static void setConfigValue(String key, String value) {
        SharedPreferences.Editor editor = BaseApplication.getInstance()
                .getSharedPreferences("MSP_CONFIG", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getConfigValue(String key) {
        SharedPreferences sharedPreferences = BaseApplication.getInstance()
                .getSharedPreferences("MSP_CONFIG", Context.MODE_PRIVATE);
        // A missing key yields an empty string.
        return sharedPreferences.getString(key, "");
    }
}
