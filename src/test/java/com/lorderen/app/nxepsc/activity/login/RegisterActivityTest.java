/*
 * Tests the registration screen: when the register button turns on, the agreement links, a full
 * registration followed by a password login, and the order in which the form's checks and the
 * server's refusal are reported. fill types the phone, requests a code, reads that code from the
 * server under the "register" purpose, then types both passwords.
 */
package com.lorderen.app.nxepsc.activity.login;

import static com.lorderen.app.nxepsc.Screens.click;
import static com.lorderen.app.nxepsc.Screens.clickForToast;
import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.UrlConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private BackendServer backend;
    private RegisterActivity register;
    private View form;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        register = Screens.start(RegisterActivity.class, null);
        form = register.getWindow().getDecorView();
    }

    /** Fills the form with a code sent to the phone by the server. */
    private void fill(String phone, String password, String password2) throws Exception {
        type(form, R.id.etPhone, phone);
        // A code exists on the server only after the send-code click succeeds.
        assertEquals(register.getString(R.string.code_sent), clickForToast(form, R.id.tvGetCode));
        type(form, R.id.etCode, backend.users().code(phone, "register"));
        type(form, R.id.etPassword, password);
        type(form, R.id.etPassword2, password2);
    }

    @Test
    public void registerButtonFollowsThePasswordsAndTheLinksOpenTheAgreements() {
        View tvRegister = form.findViewById(R.id.tvRegister);
        type(form, R.id.etPassword, "abc123");
        type(form, R.id.etPassword2, "abc123");
        // Both passwords alone don't enable the button; the phone and code are needed too.
        assertFalse(tvRegister.isEnabled());
        type(form, R.id.etPhone, "13900000021");
        type(form, R.id.etCode, "1");
        // The button is enabled once all four fields are filled, even with the agreement box
        // unchecked.
        assertTrue(tvRegister.isEnabled());

        TextView agreement = form.findViewById(R.id.tvAgreement);
        // The agreement text holds its links as clickable spans.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second link opens the privacy policy in JSbridgeH5Activity, passing its address as
        // the "url" extra.
        links[1].onClick(agreement);
        Intent page = shadowOf(register).getNextStartedActivity();
        assertEquals(JSbridgeH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.privacyPolicyUrl, page.getStringExtra("url"));
    }

    @Test
    public void registeredUserLandsOnMainAndCanLogInWithThePassword() throws Exception {
        fill("13900000022", "abc123", "abc123");
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        click(form, R.id.tvRegister);
        Screens.runUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertTrue(Screens.follow(register) instanceof MainActivity);
        // A new login with the chosen password reaching the main screen shows the account was
        // stored with that password.
        assertEquals(MainActivity.class.getName(), LoginByPasswordFragmentTest.logIn("13900000022", "abc123"));
    }

    @Test
    public void passwordsAgreementAndTakenPhoneAreRefused() throws Exception {
        backend.users().addAccount("13900000023", "abc123");
        fill("13900000023", "abcdef", "abcdef");
        // "abcdef" fails the password rule, which is reported before anything else.
        assertEquals(register.getString(R.string.inout_psdtips), clickForToast(form, R.id.tvRegister));
        type(form, R.id.etPassword2, "abc124");
        type(form, R.id.etPassword, "abc123");
        // With a password that passes the rule, the mismatch with the confirmation is reported
        // next.
        assertEquals(register.getString(R.string.pwd_check_right_error), clickForToast(form, R.id.tvRegister));
        type(form, R.id.etPassword2, "abc123");
        // The unchecked agreement is refused on the device before any request is sent.
        assertEquals("请阅读并同意协议", clickForToast(form, R.id.tvRegister));
        ((CheckBox) form.findViewById(R.id.cb_agree)).setChecked(true);
        // Only when every local check passes does the server report the phone as already
        // registered.
        assertEquals("该手机号已注册", clickForToast(form, R.id.tvRegister));
    }
}
