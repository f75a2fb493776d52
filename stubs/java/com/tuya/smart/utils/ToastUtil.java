package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the Tuya device SDK's ToastUtil (not served here): a short Android toast. */
public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
