package com.magiccloud.systemlibrary.util.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for magiccloud systemlibrary's ListUtils (com.magiccloud.systemlibrary.util.list), not
 * served here: a new, modifiable list holding the array's items (an empty list for null). This is
 * the one array-to-list helper; util.helper.CollectionUtils and util.a.a_2 hand on to it.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> asList(T[] items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(Arrays.asList(items));
    }
}
