package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for magiccloud systemlibrary's ConfigUtil (com.magiccloud.systemlibrary.util), not
 * served here: the same settings as {@link ConfigUtils}, to which it hands on.
 */
public final class ConfigUtil {

    private ConfigUtil() {
    }

    public static String getValue(String key) {
        return ConfigUtils.getValue(key);
    }
}
