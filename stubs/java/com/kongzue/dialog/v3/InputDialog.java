/*
 * The input field is a plain Android EditText inside an AlertDialog, so the hint, InputInfo (max
 * length, input type, lines, text colour) and the ok listener are applied by hand in applyInput
 * and onButtonClick. Kongzue v3 instead draws its InputDialog in its own styled layouts, chosen by
 * DialogSettings.style.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: a MessageDialog with an
 * {@link EditText} under the message. The EditText follows the hint and InputInfo (max length,
 * input type, one or more lines, text colour), also when they are set after show(); the ok button
 * hands the typed text to its listener.
 */
public class InputDialog extends MessageDialog {

    private String hintText;
    private InputInfo inputInfo;
    private OnInputDialogButtonClickListener onInputOkButtonClickListener;
    private EditText editText;

    protected InputDialog(Activity context) {
        super(context);
    }

    public static InputDialog show(Activity context, String title, String message, String okButton,
                                   String cancelButton) {
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOkButton(okButton);
        dialog.setCancelButton(cancelButton);
        dialog.show();
        return dialog;
    }

    @Override
    public InputDialog setButtonPositiveTextInfo(TextInfo textInfo) {
        super.setButtonPositiveTextInfo(textInfo);
        return this;
    }

    public InputDialog setHintText(String hintText) {
        this.hintText = hintText;
        applyInput();
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        this.inputInfo = inputInfo;
        applyInput();
        return this;
    }

    public InputDialog setOnOkButtonClickListener(OnInputDialogButtonClickListener listener) {
        this.onInputOkButtonClickListener = listener;
        return this;
    }

    @Override
    protected View createContentView() {
        editText = new EditText(context);
        applyInput();
        return editText;
    }

    @Override
    protected boolean onButtonClick(int which, View v) {
        if (which == AlertDialog.BUTTON_POSITIVE && onInputOkButtonClickListener != null) {
            return onInputOkButtonClickListener.onClick(this, v, editText.getText().toString());
        }
        return super.onButtonClick(which, v);
    }

    @Override
    protected void afterShow() {
        super.afterShow();
        if (DialogSettings.autoShowInputKeyboard) {
            editText.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void applyInput() {
        if (editText == null) {
            return;
        }
        editText.setHint(hintText);
        InputInfo info = inputInfo != null ? inputInfo : new InputInfo();
        int type = info.getInputType();
        if ((type & InputType.TYPE_MASK_CLASS) == 0) {
            // A bare variation (e.g. TYPE_TEXT_VARIATION_PASSWORD) or none at all is text.
            type |= InputType.TYPE_CLASS_TEXT;
        }
        if ((type & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            if (info.isMultipleLines()) {
                type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            } else {
                type &= ~InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            }
        }
        editText.setInputType(type);
        editText.setFilters(info.getMAX_LENGTH() > 0
                ? new InputFilter[]{new InputFilter.LengthFilter(info.getMAX_LENGTH())}
                : new InputFilter[0]);
        TextInfo textInfo = info.getTextInfo();
        if (textInfo != null && textInfo.getFontColor() != null) {
            editText.setTextColor(textInfo.getFontColor());
        }
    }
}
