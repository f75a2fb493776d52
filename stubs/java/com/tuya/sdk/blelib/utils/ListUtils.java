package com.tuya.sdk.blelib.utils;

import java.util.Collection;

/** Stand-in for the Tuya device SDK's ListUtils (not served here). */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
