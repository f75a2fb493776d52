/*
 * Starts or finishes an Activity, then plays one of several paired enter and exit animations
 * chosen by an integer code. Both start helpers do nothing when the Activity is null and can
 * finish the caller after launching. When given a non-null Activity, they end with
 * applyTransition, because overridePendingTransition only affects the transition begun by the
 * start or finish call just before it.
 */
package com.syteno.stencil.util;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.stencilwrapper.R;

/**
 * Handles various Activity navigation tasks including
 * starting and finishing activities with correct transitions.
 */
public class ActivityNavigator {

    public static void startActivityWithAnim(Activity activity, Intent intent, int animationType, boolean isFinished) {

        if (activity == null) {
            return;
        }

        activity.startActivity(intent);
        if (isFinished) {
            activity.finish();
        }

        // Runs after finish as well, so the chosen animation replaces the default one for this
        // screen change.
        applyTransition(activity, animationType);
    }

    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int requestCode, int animationType, boolean isFinished) {

        if (activity == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
        if (isFinished) {
            activity.finish();
        }

        applyTransition(activity, animationType);
    }


    public static void finishWithAnim(Activity activity) {
        activity.finish();
        // Code 1 slides the previous screen in from the left, the reverse of forward code 0.
        applyTransition(activity, 1);
    }

    /**
     * Codes 0 to 6 each map to a fixed animation pair; any other value, for example 9 or -1, falls
     * through to the magnify-and-fade pair.
     */
    public static void applyTransition(Activity activity, int animationType) {
        if (animationType == 0)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        else if (animationType == 1) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animationType == 2)
            activity.overridePendingTransition(R.anim.easein, R.anim.easeout);
        else if (animationType == 3)
            activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        else if (animationType == 4)
            activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        else if (animationType == 5)
            activity.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        else if (animationType == 6)
            activity.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        else
            activity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);

    }

}
