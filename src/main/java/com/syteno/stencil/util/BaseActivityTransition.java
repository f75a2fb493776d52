/*
 * Plays Activity transition animations from the base resource set. finishWithBaseAnim closes the
 * Activity and applies code 1, and applyBaseTransition maps codes 0 to 6 to fixed enter and exit
 * pairs.
 */
package com.syteno.stencil.util;

import android.app.Activity;

import com.tuya.smart.base.R;

public class BaseActivityTransition {



    public static void finishWithBaseAnim(Activity activity) {
        // finish comes first because the override applies to the transition started by the call
        // just before it.
        activity.finish();
        applyBaseTransition(activity, 1);
    }

    /**
     * Code -1 applies no override, which leaves the system or theme animation in place; any other
     * unmatched code, such as 7, uses the magnify-and-fade pair.
     */
    public static void applyBaseTransition(Activity activity, int animationType) {

        if (animationType == 0) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (animationType == 1) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animationType == 2) {
            activity.overridePendingTransition(R.anim.easein, R.anim.easeout);
        } else if (animationType == 3) {
            activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        } else if (animationType == 4) {
            activity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else if (animationType == 5) {
            activity.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        } else if (animationType == 6) {
            activity.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        } else if (animationType != -1) {
            activity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }

    }


}
