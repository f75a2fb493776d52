/*
 * Checks how LoginAcivity builds its two login tabs: it opens on the phone tab, its register link
 * starts RegisterActivity, and recreating the activity does not leave a duplicate login form
 * behind.
 */
package com.lorderen.app.nxepsc.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.flyco.tablayout.CommonTabLayout;
import com.lorderen.app.nxepsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginAcivityTest {

    @Test
    public void opensOnThePhoneTabOfTwo() {
        LoginAcivity activity = Robolectric.buildActivity(LoginAcivity.class).setup().get();
        // Lets posted work such as the tab layout's setup and fragment commits run before the tabs
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = activity.findViewById(R.id.segmenttablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(activity.phoneFragment.isVisible());

        // The click only records the start request; getNextStartedActivity reads and removes it.
        activity.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecreatedScreenShowsOneLoginForm() {
        ActivityController<LoginAcivity> controller = Robolectric.buildActivity(LoginAcivity.class).setup();
        // Recreating restores saved fragments, so the activity must not add a second phone form on
        // top of the restored one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fragment means the restored phone fragment was reused rather than joined by
        // a new one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(controller.get().phoneFragment.isVisible());
    }
}
