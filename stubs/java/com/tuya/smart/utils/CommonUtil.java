package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/** Stand-in for the Tuya device SDK's CommonUtil (not served here): small display and screen helpers. */
public class CommonUtil {

    /** Whether the phone shows the time in the 12-hour form (its system setting). */
    public static boolean isTimeMode12Hour(Context context) {
        return !DateFormat.is24HourFormat(context);
    }

    /** An hour or minute in two digits, e.g. 7 as "07". */
    public static String formatTimer(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Gives the status bar of a React Native screen this colour. */
    public static void initSystemBarColorForRN(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
