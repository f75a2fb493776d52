package com.tuya.smart.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for the Tuya device SDK's ProgressUtil (not served here): one loading dialog at a time. */
public class ProgressUtil {

    private static ProgressDialog dialog;

    /** Shows a loading dialog with the message on an activity; other contexts show nothing. */
    public static void showLoading(Context context, String message) {
        hideLoading();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public static void hideLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
