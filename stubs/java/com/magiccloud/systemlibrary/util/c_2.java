package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.c),
 * not served here: app information as ApiCallback reads it; each member hands on to {@link AppUtils}.
 */
public final class c_2 {

    private c_2() {
    }

    /** Package name. */
    public static String c() {
        return AppUtils.getAppPackageName();
    }

    /** Version name. */
    public static String e() {
        return AppUtils.getAppVersionName();
    }

    /** Version code. */
    public static int f() {
        return AppUtils.getAppVersionCode();
    }
}
