package com.magiccloud.systemlibrary.util;

/**
 * Stand-in for magiccloud systemlibrary's StringUtils (com.magiccloud.systemlibrary.util), not
 * served here: null-safe emptiness and equality of character sequences.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().contentEquals(b);
    }

    public static boolean isEqual(String a, String b) {
        return equals(a, b);
    }
}
