/*
 * Turns epoch milliseconds into date text.
 */
package com.prinenor.mspcore.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of the request log, in the format the log upload uses.
 */
public class DateUtil {

    public static String format(long millis) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
