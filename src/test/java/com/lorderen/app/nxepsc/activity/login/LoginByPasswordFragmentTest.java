/*
 * Tests the password login tab and supplies logIn, a helper other tests use to check which
 * password an account now accepts. logIn opens a fresh login screen, switches to the password tab,
 * submits, and waits for either a started activity or a toast. The tests cover the password eye
 * toggle, the link to the reset screen, a successful login, a server refusal and the order of
 * local checks.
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
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.flyco.tablayout.CommonTabLayout;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordFragmentTest {

    private BackendServer backend;
    private LoginAcivity login;
    private View form;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        // Every test starts on the password tab, so form is that fragment's view and not the phone
        // tab's.
        login = openPasswordTab();
        form = login.passwordFragment.getView();
    }

    /**
     * Clicks the second entry of the tab layout's first child, which switches to the password tab.
     */
    static LoginAcivity openPasswordTab() {
        LoginAcivity login = Screens.start(LoginAcivity.class, null);
        CommonTabLayout tabs = login.findViewById(R.id.segmenttablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Runs the fragment switch the click posts, so passwordFragment has a view when this
        // returns.
        Screens.idle();
        return login;
    }

    /** Logs in on the password tab; gives the class of the screen that opens, or null. */
    public static String logIn(String phone, String password) throws Exception {
        // A new screen for each call keeps earlier logins from leaving a started activity or toast
        // to read.
        LoginAcivity login = openPasswordTab();
        View form = login.passwordFragment.getView();
        type(form, R.id.etPhone, phone);
        type(form, R.id.etPassword, password);
        // Clears any earlier toast so it can't end the wait below at once.
        ShadowToast.reset();
        click(form, R.id.tvLogin);
        // Whichever comes first ends the wait: a started activity means success, a toast means
        // refusal.
        Screens.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Null when no screen was started, as after a refusal toast.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void passwordTabShowsAndItsEyeTogglesThePassword() {
        assertTrue(login.passwordFragment.isVisible());
        assertFalse(login.phoneFragment.isVisible());
        EditText password = form.findViewById(R.id.etPassword);
        // Login stays disabled while the password is empty, even though the phone is empty too.
        assertFalse(form.findViewById(R.id.tvLogin).isEnabled());
        type(form, R.id.etPassword, "abc123");
        assertTrue(form.findViewById(R.id.tvLogin).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ivEye).getVisibility());

        click(form, R.id.ivEye);
        // Showing the password drops the password variation from the input type.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        click(form, R.id.ivEye);
        // A second click restores the hidden password input type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(form, R.id.tvForget);
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPasswordOpensTheMainScreenWhichClosesLogin() throws Exception {
        backend.users().addAccount("13900000011", "abc123");
        type(form, R.id.etPhone, "13900000011");
        type(form, R.id.etPassword, "abc123");
        click(form, R.id.tvLogin);
        // Waits only for a started activity, since success produces no toast here.
        Screens.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(UserShareStore.getInstance().hasPassword());
        // Screens.follow is given the login screen once its next activity has been requested.
        Screens.follow(login);
        assertTrue(MainActivity.getInstance() != null);
        // Opening the main screen closes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        backend.users().addAccount("13900000012", "abc123");
        type(form, R.id.etPhone, "13900000012");
        type(form, R.id.etPassword, "abc124");
        assertEquals("账号或密码错误", clickForToast(form, R.id.tvLogin));
        // A refused login starts nothing.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void phoneAndPasswordAreCheckedInOrder() throws Exception {
        // The password is a space so the login button can be clicked while the phone is still
        // empty.
        type(form, R.id.etPassword, " ");
        assertEquals(login.getString(R.string.phone_empty_error), clickForToast(form, R.id.tvLogin));
        type(form, R.id.etPhone, "139000");
        // A six-digit phone fails the format check.
        assertEquals(login.getString(R.string.phone_format_error), clickForToast(form, R.id.tvLogin));
        type(form, R.id.etPhone, "13900000013");
        // Once the phone passes, the blank password is reported.
        assertEquals(login.getString(R.string.password_empty_error), clickForToast(form, R.id.tvLogin));
    }
}
