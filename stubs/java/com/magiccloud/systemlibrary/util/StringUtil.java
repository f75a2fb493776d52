package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for magiccloud systemlibrary's StringUtil (com.magiccloud.systemlibrary.util), not
 * served here: hands on to {@link StringUtils}.
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }
}
