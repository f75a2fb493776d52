package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Tuya device SDK's MMKVManager (MMKV is a native store, not served here): a
 * named key-value store kept in SharedPreferences.
 */
public class MMKVManager {

    private final SharedPreferences preferences;

    public MMKVManager(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
