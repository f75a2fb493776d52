package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.interfaces), not served here: a dialog
 * button's click listener. Returning true keeps the dialog open, false lets it close.
 */
public interface OnDialogButtonClickListener {

    boolean onClick(BaseDialog baseDialog, View v);
}
