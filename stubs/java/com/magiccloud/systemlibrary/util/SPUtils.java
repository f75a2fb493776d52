package com.magiccloud.systemlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for magiccloud systemlibrary's SPUtils (com.magiccloud.systemlibrary.util), not served
 * here: typed access to the app's SharedPreferences file of the given name (private mode). Unset
 * keys read as "" (String), false (boolean), -1 (long: "no id", as the Tuya home id) and 0 (int: a
 * count, as the unread messages). Writes are applied asynchronously (apply()).
 */
public final class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance(String name) {
        // Android caches the SharedPreferences per name, so a fresh wrapper costs nothing.
        return new SPUtils(Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
