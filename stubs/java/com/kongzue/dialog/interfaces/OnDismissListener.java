package com.kongzue.dialog.interfaces;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.interfaces), not served here: called once a
 * dialog has gone away.
 */
public interface OnDismissListener {

    void onDismiss();
}
