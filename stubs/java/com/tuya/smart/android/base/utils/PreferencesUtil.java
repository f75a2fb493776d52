package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Stand-in for the Tuya device SDK's PreferencesUtil (not served here): the SDK's key-value
 * preferences, kept in the running application's SharedPreferences file "tuya_preferences".
 */
public class PreferencesUtil {

    /** Null when the key was never set. */
    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return TuyaSmartSdk.getApplication().getSharedPreferences("tuya_preferences", Context.MODE_PRIVATE);
    }

    /** The flag under key, stored as a boolean or as the text "true"/"false"; def when unset. */
    public static boolean getBoolean(String key, boolean def) {
        Object value = preferences().getAll().get(key);
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }
}
