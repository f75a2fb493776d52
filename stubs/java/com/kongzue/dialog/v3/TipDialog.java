package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: a short tip, a small
 * box with the type's mark above the message, that closes itself after {@link #SHOW_MILLIS} through
 * a main-looper Handler. The back key closes it when DialogSettings.cancelableTipDialog is set.
 */
public class TipDialog extends BaseDialog {

    /**
     * Only SUCCESS exists in this stub, while Kongzue DialogV3's TipDialog.TYPE also has WARNING,
     * ERROR and OTHER.
     */
    public enum TYPE {
        SUCCESS("\u2713");

        final String mark;

        TYPE(String mark) {
            this.mark = mark;
        }
    }

    static final long SHOW_MILLIS = 1500;

    private final String message;
    private final TYPE type;

    private TipDialog(Activity context, String message, TYPE type) {
        super(context);
        this.message = message;
        this.type = type;
    }

    public static TipDialog show(Activity context, String message, TYPE type) {
        final TipDialog tip = new TipDialog(context, message, type);
        tip.showDialog();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.doDismiss();
            }
        }, SHOW_MILLIS);
        return tip;
    }

    @Override
    protected boolean isCancelable() {
        return DialogSettings.cancelableTipDialog;
    }

    @Override
    protected Dialog createDialog() {
        TextView mark = new TextView(context);
        mark.setText(type.mark);
        mark.setTextSize(28);
        return buildTipDialog(mark, message);
    }
}
