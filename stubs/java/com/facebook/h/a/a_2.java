package com.facebook.h.a;

/**
 * Stand-in for the assertions class the obfuscated React Native build names com.facebook.h.a.a
 * (com.facebook.infer.annotation.Assertions, not served here): b(x) is assertNotNull.
 */
public class a_2 {

    /** Gives x, or throws when it is null. */
    public static <T> T b(T x) {
        if (x == null) {
            throw new AssertionError();
        }
        return x;
    }
}
