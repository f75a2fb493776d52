package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.u),
 * not served here: a short toast (ApiCallback's network messages), handed on to {@link ToastUtils}.
 */
public final class u {

    private u() {
    }

    public static void a(String text) {
        ToastUtils.showShort(text);
    }
}
