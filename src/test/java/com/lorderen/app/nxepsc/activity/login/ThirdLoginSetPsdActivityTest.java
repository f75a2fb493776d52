/*
 * Tests the password screen a third-party user reaches after binding a phone. It checks the
 * password rule and then the confirmation, and shows that back is swallowed. Leaving through the
 * back-to-login link, then destroying the screen, clears the stored login.
 */
package com.lorderen.app.nxepsc.activity.login;

import static com.lorderen.app.nxepsc.Screens.click;
import static com.lorderen.app.nxepsc.Screens.clickForToast;
import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginSetPsdActivityTest {

    @Test
    public void passwordsAreCheckedAndLeavingWithoutOneDropsTheLogin() throws Exception {
        // A stored user and token are seeded first so that clearing them can be seen after the
        // screen is left.
        UserShareStore.getInstance().setUserId("u1");
        UserShareStore.getInstance().setUserAccessToken("a1");
        ActivityController<ThirdLoginSetPsdActivity> controller =
                Robolectric.buildActivity(ThirdLoginSetPsdActivity.class).setup();
        ThirdLoginSetPsdActivity screen = controller.get();
        View form = screen.getWindow().getDecorView();
        type(form, R.id.etPassword, "abcdef");
        type(form, R.id.etPassword2, "abcdef");
        // "abcdef" fails the password rule before the two fields are compared.
        assertEquals(screen.getString(R.string.inout_psdtips), clickForToast(form, R.id.tvFinish));
        type(form, R.id.etPassword, "abc123");
        // With a password that passes the rule, the mismatch with the confirmation is reported.
        assertEquals(screen.getString(R.string.pwd_check_right_error), clickForToast(form, R.id.tvFinish));

        // The back key is consumed and the screen stays open, so this link is the way out.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        click(form, R.id.tvBackLogin);
        // The stored id and token are checked only after the screen is destroyed.
        controller.destroy();
        assertEquals("", UserShareStore.getInstance().getUserId());
        assertEquals("", UserShareStore.getInstance().getUserAccessToken());
    }
}
