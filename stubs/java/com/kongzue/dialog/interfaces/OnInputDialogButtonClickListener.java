package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.interfaces), not served here: the ok button
 * listener of an InputDialog, handed the typed text. Returning true keeps the dialog open.
 */
public interface OnInputDialogButtonClickListener {

    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
