/*
 * Shows a dialog pinned to the bottom-left edge and stretched to screen width, with the given view
 * as its content.
 */
package com.syteno.stencil.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tuya.smart.utils.WidgetUtils;

public class DialogLayoutHelper {

    public static void showBottomDialog(Dialog dialog, View view, Context context){

        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.LEFT;
        dialog.onWindowAttributesChanged(attributes);

        // Sets the minimum width to the display width in pixels, so the content spans the whole
        // bottom edge.
        view.setMinimumWidth(WidgetUtils.getDisplayMetrics(context).widthPixels);
        dialog.setCanceledOnTouchOutside(false);
        // After these calls the dialog can be dismissed both by the back key and by a touch
        // outside it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setContentView(view);
        // Shown only for an Activity that is not finishing, since a finishing Activity's window
        // can reject the dialog; a non-Activity context never shows it.
        if(context instanceof Activity){
            if(!((Activity) context).isFinishing()){
                dialog.show();
            }
        }
    }

}
