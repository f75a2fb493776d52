package com.magiccloud.systemlibrary.util.a;

import com.magiccloud.systemlibrary.util.list.ListUtils;

import java.util.List;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.a.a),
 * not served here: array to list, as the test menus call it; hands on to {@link ListUtils}.
 */
public final class a_2 {

    private a_2() {
    }

    public static <T> List<T> a(T[] items) {
        return ListUtils.asList(items);
    }
}
