package com.magiccloud.systemlibrary.util.helper;

import com.magiccloud.systemlibrary.util.list.ListUtils;

import java.util.List;

/**
 * Stand-in for magiccloud systemlibrary's CollectionUtils (com.magiccloud.systemlibrary.util.helper),
 * not served here: hands on to {@link ListUtils}.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> asList(T[] items) {
        return ListUtils.asList(items);
    }
}
