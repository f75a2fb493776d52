/*
 * Each instance holds one dialog: the first show() builds it, later calls reuse it, and hide()
 * dismisses it without discarding it, so it can be shown again.
 */
package com.tuya.smart.panel.reactnative;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A full-screen loading screen over a panel while its React app starts. */
public class RNSplashScreen {

    private Dialog mDialog;

    public void show(Activity activity) {
        if (mDialog == null) {
            mDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mDialog.setContentView(new ProgressBar(activity));
            // The back key cannot dismiss it; only hide() does.
            mDialog.setCancelable(false);
        }
        if (!mDialog.isShowing() && !activity.isFinishing()) {
            mDialog.show();
        }
    }

    public void hide(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
