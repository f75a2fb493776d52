package com.kongzue.dialog.interfaces;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.interfaces), not served here: called when the
 * in-app Notification banner is tapped.
 */
public interface OnNotificationClickListener {

    void onClick();
}
