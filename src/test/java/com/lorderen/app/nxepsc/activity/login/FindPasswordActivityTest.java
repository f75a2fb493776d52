/*
 * Tests the password reset screen against the backend: a full reset with a server-issued code, the
 * order of local checks on the form, and a server rejection. The rules are checked end to end by
 * logging in through the password tab afterwards. Each test starts a fresh screen, and its decor
 * view is the form searched for fields.
 */
package com.lorderen.app.nxepsc.activity.login;

import static com.lorderen.app.nxepsc.Screens.click;
import static com.lorderen.app.nxepsc.Screens.clickForToast;
import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private BackendServer backend;
    private FindPasswordActivity reset;
    private View form;

    @Before
    public void setUp() throws Exception {
        // Taken before the screen starts so accounts and codes can be set up or read on the server
        // the screen talks to.
        backend = Screens.backend();
        reset = Screens.start(FindPasswordActivity.class, null);
        form = reset.getWindow().getDecorView();
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        // An existing account is needed, since an unregistered phone is refused at submit.
        backend.users().addAccount("13900000031", "old123");
        type(form, R.id.etPhone, "13900000031");
        // The send-code click must show the code-sent toast before a code exists to fetch.
        assertEquals(reset.getString(R.string.code_sent), clickForToast(form, R.id.tvGetCode));
        // Submit stays disabled while the code and password fields are empty.
        assertFalse(form.findViewById(R.id.tvSubmit).isEnabled());
        // Codes are kept per phone and purpose, so the reset code is read under "modifyPassword".
        type(form, R.id.etCode, backend.users().code("13900000031", "modifyPassword"));
        type(form, R.id.etPassword, "new123");
        type(form, R.id.etConfirmPassword, "new123");
        assertTrue(form.findViewById(R.id.tvSubmit).isEnabled());
        click(form, R.id.tvSubmit);
        // The screen closes itself once the server accepts the new password.
        Screens.runUntil(reset::isFinishing);

        assertTrue(reset.isFinishing());
        // logIn gives null when a toast appears instead of a new screen, showing the old password
        // is now refused.
        assertNull(LoginByPasswordFragmentTest.logIn("13900000031", "old123"));
        assertEquals(MainActivity.class.getName(), LoginByPasswordFragmentTest.logIn("13900000031", "new123"));
    }

    @Test
    public void passwordRuleCodeAndConfirmationAreCheckedInOrder() throws Exception {
        // The code is a single space so the submit button can be enabled while the code still
        // counts as blank.
        type(form, R.id.etPhone, "13900000032");
        type(form, R.id.etCode, " ");
        type(form, R.id.etPassword, "abcdef");
        type(form, R.id.etConfirmPassword, "abc123");
        // "abcdef" fails the password rule, and that message comes before the blank code and the
        // mismatch are reported.
        assertEquals(reset.getString(R.string.inout_psdtips), clickForToast(form, R.id.tvSubmit));
        type(form, R.id.etPassword, "abc124");
        // Once the password passes the rule, the blank code is reported ahead of the
        // still-mismatched confirmation.
        assertEquals(reset.getString(R.string.verification_code_empty_error), clickForToast(form, R.id.tvSubmit));
        type(form, R.id.etCode, "1");
        // With a code present, only the mismatch between the password and its confirmation is left
        // to report.
        assertEquals(reset.getString(R.string.pwd_check_right_error), clickForToast(form, R.id.tvSubmit));
    }

    @Test
    public void unknownPhoneShowsTheServersMessage() throws Exception {
        type(form, R.id.etPhone, "13900000033");
        clickForToast(form, R.id.tvGetCode);
        type(form, R.id.etCode, backend.users().code("13900000033", "modifyPassword"));
        type(form, R.id.etPassword, "abc123");
        type(form, R.id.etConfirmPassword, "abc123");
        // The message comes from the server, shown as given, and the screen stays open.
        assertEquals("该手机号未注册", clickForToast(form, R.id.tvSubmit));
        assertFalse(reset.isFinishing());
    }
}
