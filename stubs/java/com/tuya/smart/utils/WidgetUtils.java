package com.tuya.smart.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the Tuya device SDK's WidgetUtils (not served here): screen measures. */
public class WidgetUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
