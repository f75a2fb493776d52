package com.magiccloud.systemlibrary.util.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.a.c),
 * not served here: formats a date with a SimpleDateFormat pattern (ApiCallback:
 * "yyyy-MM-dd HH:mm:ss"), in the default locale and time zone.
 */
public final class c_2 {

    private c_2() {
    }

    public static String a(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
