package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Stand-in for the Tuya device SDK's DialogUtil (not served here): an Android dialog that lists
 * items under a title; a tap on an item closes it and reaches the listener.
 */
public class DialogUtil {

    public static AlertDialog listSelectDialog(Context context, String title, String[] items,
                                               final AdapterView.OnItemClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, (d, which) -> {
            ListView list = ((AlertDialog) d).getListView();
            listener.onItemClick(list, list.getChildAt(which), which, which);
        }).create();
        dialog.show();
        return dialog;
    }
}
