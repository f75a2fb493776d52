package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.m),
 * not served here: a config value (UrlConfig reads "ENV", ApiCallback "UMENG_CHANNEL"), handed on
 * to {@link ConfigUtils}.
 */
public final class m {

    private m() {
    }

    public static String a(String key) {
        return ConfigUtils.getValue(key);
    }
}
