/*
 * Checks that BaseActivityTransition.applyBaseTransition leaves the pending transition alone for
 * code -1 and applies the magnify pair for a code it does not name, here 9.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tuya.smart.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTransitionTest {

    @Test
    public void minusOneKeepsTheTransitionAndOtherCodesMagnify() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // The -1 check compares with whatever enter id setup() left, so it holds without knowing
        // that value.
        int before = shadow.getPendingTransitionEnterAnimationResourceId();

        BaseActivityTransition.applyBaseTransition(activity, -1);
        assertEquals(before, shadow.getPendingTransitionEnterAnimationResourceId());

        // 9 is not a named code, so it gets the default pair: magnify_fade_in entering and
        // fade_out leaving.
        BaseActivityTransition.applyBaseTransition(activity, 9);
        assertEquals(R.anim.magnify_fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
