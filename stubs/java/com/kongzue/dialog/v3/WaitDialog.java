package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: the one wait dialog,
 * a small box with a spinning ProgressBar above the message, that stays until
 * {@link #dismiss()}. Showing another replaces the one up. The back key closes it when
 * DialogSettings.cancelableTipDialog is set.
 */
public class WaitDialog extends BaseDialog {

    private static WaitDialog current;

    private final String message;

    private WaitDialog(Activity context, String message) {
        super(context);
        this.message = message;
    }

    public static WaitDialog show(Activity context, int messageResId) {
        dismiss();
        current = new WaitDialog(context, context.getString(messageResId));
        current.showDialog();
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected boolean isCancelable() {
        return DialogSettings.cancelableTipDialog;
    }

    @Override
    protected Dialog createDialog() {
        return buildTipDialog(new ProgressBar(context), message);
    }
}
