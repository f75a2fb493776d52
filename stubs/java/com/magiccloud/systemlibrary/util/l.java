package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.l),
 * not served here: the error log ApiCallback writes its failures to, handed on to {@link LogUtil}.
 */
public final class l {

    private l() {
    }

    public static void b(String msg) {
        LogUtil.error(LogUtils.TAG, msg);
    }
}
