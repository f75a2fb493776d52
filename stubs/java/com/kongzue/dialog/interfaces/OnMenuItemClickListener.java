package com.kongzue.dialog.interfaces;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.interfaces), not served here: the listener of
 * a BottomMenu, handed the chosen item's text and index.
 */
public interface OnMenuItemClickListener {

    void onClick(String text, int index);
}
