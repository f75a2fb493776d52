package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.util), not served here: the base of every
 * dialog. Each one wraps an Android {@link Dialog} made on first show by {@link #createDialog()}
 * and shown with Dialog.show() (so Robolectric's ShadowDialog sees it); {@link #isShow} is true
 * from show until it is dismissed or cancelled.
 */
public abstract class BaseDialog {

    protected final Activity context;
    protected Dialog dialog;
    public boolean isShow;
    /** Set by a setCancelable call; null follows DialogSettings. */
    protected Boolean cancelable;

    protected BaseDialog(Activity context) {
        this.context = context;
    }

    protected abstract Dialog createDialog();

    /** Called after each show, when the dialog's views exist. */
    protected void afterShow() {
    }

    /** Called when the Android dialog has gone away. */
    protected void onDismissed() {
    }

    protected boolean isCancelable() {
        return cancelable != null ? cancelable : DialogSettings.cancelable;
    }

    protected void updateCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    protected void showDialog() {
        if (dialog == null) {
            dialog = createDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    isShow = dialog.isShowing();
                    onDismissed();
                }
            });
        }
        dialog.setCancelable(isCancelable());
        if (DialogSettings.DEBUGMODE) {
            Log.d("DialogV3", "show " + getClass().getSimpleName());
        }
        // A plain Android Dialog shows here; Kongzue Dialog v3 shows its own styled layouts, so
        // style and blur are never drawn.
        dialog.show();
        isShow = true;
        afterShow();
    }

    public void doDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        isShow = false;
    }

    /** The Android alert theme that matches DialogSettings.theme. */
    protected int alertTheme() {
        return DialogSettings.theme == DialogSettings.THEME.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    /**
     * A small box with a mark above a message, coloured after DialogSettings.tipTheme, that does
     * not dim the screen or hold touches outside it (WaitDialog, TipDialog).
     */
    protected Dialog buildTipDialog(View mark, String message) {
        boolean dark = DialogSettings.tipTheme == DialogSettings.THEME.DARK;
        int foreground = dark ? Color.WHITE : Color.BLACK;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(dark ? 0xCC000000 : Color.WHITE);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        if (mark instanceof TextView) {
            ((TextView) mark).setTextColor(foreground);
        }
        box.addView(mark);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(foreground);
        text.setGravity(Gravity.CENTER);
        box.addView(text);

        Dialog tip = new Dialog(context);
        tip.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tip.setContentView(box);
        Window window = tip.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        return tip;
    }
}
