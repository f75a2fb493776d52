package com.tuya.smart.uispecs.component.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Stand-in for the Tuya UI kit's FamilyDialogUtils (not served here): an Android dialog with a
 * title, a message and one text field holding text; OK hands the typed text to the listener, which
 * answers whether the dialog may close, and cancel tells it so.
 */
public class FamilyDialogUtils {

    public interface SaveListener {
        boolean onConfirm(String text);

        void onCancel();
    }

    public static AlertDialog showInputDialog(Activity activity, String title, String message, String hint,
                                              String text, final SaveListener listener) {
        final EditText input = new EditText(activity);
        input.setHint(hint);
        input.setText(text);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener.onConfirm(input.getText().toString())) {
                dialog.dismiss();
            }
        }));
        dialog.show();
        return dialog;
    }
}
