package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.r),
 * not served here: "is empty" as ApiCallback calls it, handed on to {@link StringUtils}.
 */
public final class r {

    private r() {
    }

    public static boolean a(String s) {
        return StringUtils.isEmpty(s);
    }
}
