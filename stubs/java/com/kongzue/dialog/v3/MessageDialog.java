package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: a message dialog on
 * Android's {@link AlertDialog}. Title and message are the alert's own; ok is the positive button
 * (Android's "OK" when no text is given), cancel the negative and other the neutral one, each
 * shown only when it has a text. A click hands the dialog and button to the matching listener,
 * read at click time so listeners set after show() work; the dialog stays open when it returns
 * true and closes when it returns false or there is no listener.
 */
public class MessageDialog extends BaseDialog {

    private String title;
    private String message;
    private String okButton;
    private String cancelButton;
    private String otherButton;
    private OnDialogButtonClickListener onOkButtonClickListener;
    private OnDialogButtonClickListener onCancelButtonClickListener;
    private OnDialogButtonClickListener onOtherButtonClickListener;
    private TextInfo buttonPositiveTextInfo;
    private int buttonOrientation = -1;

    protected MessageDialog(Activity context) {
        super(context);
    }

    public static MessageDialog build(Activity context) {
        return new MessageDialog(context);
    }

    public static MessageDialog show(Activity context, String title, String message) {
        return show(context, title, message, null, null, null);
    }

    public static MessageDialog show(Activity context, String title, String message, String okButton,
                                     String cancelButton) {
        return show(context, title, message, okButton, cancelButton, null);
    }

    public static MessageDialog show(Activity context, String title, String message, String okButton,
                                     String cancelButton, String otherButton) {
        MessageDialog dialog = build(context);
        dialog.title = title;
        dialog.message = message;
        dialog.okButton = okButton;
        dialog.cancelButton = cancelButton;
        dialog.otherButton = otherButton;
        dialog.show();
        return dialog;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(title);
        }
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        if (dialog != null) {
            ((AlertDialog) dialog).setMessage(message);
        }
        return this;
    }

    public MessageDialog setOkButton(String okButton) {
        this.okButton = okButton;
        return this;
    }

    public MessageDialog setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
        return this;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOnOtherButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOtherButtonClickListener = listener;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        updateCancelable(cancelable);
        return this;
    }

    public MessageDialog setButtonPositiveTextInfo(TextInfo textInfo) {
        this.buttonPositiveTextInfo = textInfo;
        applyButtonLook();
        return this;
    }

    /** LinearLayout.HORIZONTAL or VERTICAL, for the row holding the buttons. */
    public MessageDialog setButtonOrientation(int orientation) {
        this.buttonOrientation = orientation;
        applyButtonLook();
        return this;
    }

    public void show() {
        showDialog();
    }

    /** A view shown under the message, or null (InputDialog puts its EditText here). */
    protected View createContentView() {
        return null;
    }

    /** Runs the listener of the clicked button; true keeps the dialog open. */
    protected boolean onButtonClick(int which, View v) {
        OnDialogButtonClickListener listener;
        if (which == AlertDialog.BUTTON_POSITIVE) {
            listener = onOkButtonClickListener;
        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
            listener = onCancelButtonClickListener;
        } else {
            listener = onOtherButtonClickListener;
        }
        return listener != null && listener.onClick(this, v);
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertTheme())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(TextUtils.isEmpty(okButton)
                        ? context.getString(android.R.string.ok) : okButton, null);
        if (!TextUtils.isEmpty(cancelButton)) {
            builder.setNegativeButton(cancelButton, null);
        }
        if (!TextUtils.isEmpty(otherButton)) {
            builder.setNeutralButton(otherButton, null);
        }
        View content = createContentView();
        if (content != null) {
            builder.setView(content);
        }
        return builder.create();
    }

    @Override
    protected void afterShow() {
        // Replacing the buttons' own listeners stops AlertDialog from closing on every click.
        AlertDialog alert = (AlertDialog) dialog;
        int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (final int which : buttons) {
            Button button = alert.getButton(which);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!onButtonClick(which, v)) {
                            doDismiss();
                        }
                    }
                });
            }
        }
        applyButtonLook();
    }

    private void applyButtonLook() {
        if (dialog == null) {
            return;
        }
        Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive == null) {
            return;
        }
        if (buttonPositiveTextInfo != null && buttonPositiveTextInfo.getFontColor() != null) {
            positive.setTextColor(buttonPositiveTextInfo.getFontColor());
        }
        ViewParent row = positive.getParent();
        if (buttonOrientation != -1 && row instanceof LinearLayout) {
            ((LinearLayout) row).setOrientation(buttonOrientation);
        }
    }
}
