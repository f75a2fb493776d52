/*
 * Fills the change-password screen for a user whose profile is already cached, and checks the
 * submit button and its messages. submit() types the new password and its confirmation, moves the
 * main looper's clock on a second, then clicks submit and returns the toast text that
 * clickForToast reports. The old-password field is typed once and keeps its value across all
 * submits in a test.
 */
package com.lorderen.app.nxepsc.activity.mine;

import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.login.FindPasswordActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private ChangePasswordActivity change;
    private View screen;

    @Before
    public void setUp() throws Exception {
        Screens.profileCached("13700000051");
        change = Screens.start(ChangePasswordActivity.class, null);
        screen = change.findViewById(android.R.id.content);
    }

    private String submit(String password, String again) throws InterruptedException {
        type(screen, R.id.etPassword, password);
        type(screen, R.id.etPasswordNew, again);
        // Moving the clock a second before each click keeps repeated submits in one test a second
        // apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Screens.clickForToast(screen, R.id.tvSubmit);
    }

    @Test
    public void submitNeedsAllThreeFieldsAndChecksTheNewPassword() throws Exception {
        type(screen, R.id.etPasswordOld, "old123");
        type(screen, R.id.etPassword, "abcde");
        // With the confirmation still empty the button stays off; it turns on only once all three
        // fields hold text.
        assertFalse(screen.findViewById(R.id.tvSubmit).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivOldEye).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivEye2).getVisibility());
        type(screen, R.id.etPasswordNew, "abcde");
        assertTrue(screen.findViewById(R.id.tvSubmit).isEnabled());

        // Three cases follow: letters only, mismatched entries, and a four-character mix. The
        // mismatch gets its own message, both other cases get the same tip, and no screen is
        // opened.
        assertEquals(change.getString(R.string.inout_psdtips), submit("abcde", "abcde"));
        assertEquals(change.getString(R.string.input_new_pwd_error), submit("abc123", "abc124"));
        assertEquals(change.getString(R.string.inout_psdtips), submit("ab12", "ab12"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordOpensTheResetWithThePhone() {
        Screens.click(screen, R.id.tvResetPsd);
        Intent reset = shadowOf(change).getNextStartedActivity();
        assertEquals(FindPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The phone passed to the reset screen is the one from the profile cached in setUp.
        assertEquals("13700000051", reset.getStringExtra("phone"));
    }
}
