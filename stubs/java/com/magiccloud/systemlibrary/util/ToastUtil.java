package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for magiccloud systemlibrary's ToastUtil (com.magiccloud.systemlibrary.util), not
 * served here: short toasts, handed on to {@link ToastUtils}.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        ToastUtils.showShort(text);
    }

    public static void showToastDefault(String text) {
        ToastUtils.showShort(text);
    }
}
