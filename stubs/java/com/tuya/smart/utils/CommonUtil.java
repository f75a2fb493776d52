package com.tuya.smart.utils;

import android.app.Activity;

/** Stand-in for the Tuya device SDK's CommonUtil (not served here): small screen helpers. */
public class CommonUtil {

    /** Gives the status bar of a React Native screen this colour. */
    public static void initSystemBarColorForRN(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
