package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Stand-in for Kongzue Dialog v3 (com.kongzue.dialog.v3), not served here: a menu at the bottom of
 * the screen, an Android {@link AlertDialog} item list with a cancel button. Choosing an item
 * closes the menu and hands the item's text and index to the listener.
 */
public class BottomMenu extends BaseDialog {

    private final String[] menuList;
    private final OnMenuItemClickListener onMenuItemClickListener;

    private BottomMenu(Activity context, String[] menuList, OnMenuItemClickListener listener) {
        super(context);
        this.menuList = menuList;
        this.onMenuItemClickListener = listener;
    }

    public static BottomMenu show(Activity context, String[] menuList, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context, menuList, listener);
        menu.showDialog();
        return menu;
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog menu = new AlertDialog.Builder(context, alertTheme())
                .setItems(menuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onClick(menuList[which], which);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        menu.getWindow().setGravity(Gravity.BOTTOM);
        return menu;
    }
}
