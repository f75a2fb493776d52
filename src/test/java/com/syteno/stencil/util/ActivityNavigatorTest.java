/*
 * Checks ActivityNavigator against a Robolectric activity. Each test starts an Activity, calls one
 * navigator method, then reads three things from the activity's shadow: the intent it started,
 * whether it is finishing, and the enter and exit animation ids last passed to the pending
 * transition. assertPair compares both ids in one call. The table test reuses a single activity,
 * so each row is checked only against the pair that its own call just set.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.stencilwrapper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavigatorTest {

    /**
     * setup() takes the activity through create, start and resume, so starting screens, finishing
     * and pending transitions act on a live, resumed activity.
     */
    private static Activity start() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void assertPair(Activity activity, int enter, int exit) {
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(enter, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(exit, shadow.getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void startsTheScreenFinishesTheCallerAndSlidesUp() {
        Activity activity = start();
        Intent intent = new Intent(activity, Activity.class);

        // Code 3 with true should finish the caller and give the slide-up pair:
        // slide_bottom_to_top entering, slide_none_medium_time leaving.
        ActivityNavigator.startActivityWithAnim(activity, intent, 3, true);

        assertSame(intent, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertPair(activity, R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
    }

    @Test
    public void startsForResultAndKeepsTheCaller() {
        Activity activity = start();

        // Transition code 0 with false keeps the caller and gives the right-to-left slide; request
        // code 7 must reach startActivityForResult unchanged.
        ActivityNavigator.startActivityForResultWithAnim(activity, new Intent(activity, Activity.class), 7, 0, false);

        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(activity.isFinishing());
        assertPair(activity, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Test
    public void finishingSlidesBackToTheRight() {
        Activity activity = start();

        ActivityNavigator.finishWithAnim(activity);

        assertTrue(activity.isFinishing());
        assertPair(activity, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Test
    public void eachCodeHasItsPairAndAnyOtherMagnifies() {
        // Each row holds a transition code, the expected enter id and the expected exit id; -1 and
        // 7 are not among the named codes and both fall to magnify_fade_in with fade_out.
        int[][] codes = {
                {2, R.anim.easein, R.anim.easeout},
                {4, R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom},
                {5, R.anim.popup_scale_in, R.anim.slide_none},
                {6, R.anim.slide_none, R.anim.popup_scale_out},
                {-1, R.anim.magnify_fade_in, R.anim.fade_out},
                {7, R.anim.magnify_fade_in, R.anim.fade_out},
        };
        Activity activity = start();
        for (int[] code : codes) {
            ActivityNavigator.applyTransition(activity, code[0]);
            assertPair(activity, code[1], code[2]);
        }
    }
}
