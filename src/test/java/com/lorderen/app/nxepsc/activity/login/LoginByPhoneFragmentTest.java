/*
 * Tests the phone-code login tab: enabling the login button, checking the phone before sending a
 * code, the 60-second resend countdown, logging in a new user with a server code, refusing a wrong
 * or blank code, and Alipay login. The RxJava computation scheduler is replaced by a TestScheduler
 * so the countdown is moved forward by hand instead of waiting in real time. Static state in
 * RxJavaPlugins and OpenAuthTask is reset after each test so it does not carry into the next one.
 */
package com.lorderen.app.nxepsc.activity.login;

import static com.lorderen.app.nxepsc.Screens.click;
import static com.lorderen.app.nxepsc.Screens.clickForToast;
import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneFragmentTest {

    /** Drives the 60 s countdown by hand. */
    private final TestScheduler clock = new TestScheduler();
    private BackendServer backend;
    private LoginAcivity login;
    private View form;

    @Before
    public void setUp() throws Exception {
        // Installed before the screen starts, so the countdown schedules its ticks on clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        backend = Screens.backend();
        login = Screens.start(LoginAcivity.class, null);
        form = login.phoneFragment.getView();
    }

    @After
    public void tearDown() {
        // Puts back the default schedulers.
        RxJavaPlugins.reset();
        // Leaves Alipay as not installed, so a result set by one test can't leak into another.
        OpenAuthTask.setResult(OpenAuthTask.NOT_INSTALLED, "", new Bundle());
    }

    @Test
    public void loginButtonNeedsPhoneAndCodeAndDeleteClearsThePhone() {
        View tvLogin = form.findViewById(R.id.tvLogin);
        type(form, R.id.etPhone, "13900000001");
        // A phone alone does not enable login; a code is needed too.
        assertFalse(tvLogin.isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ivDelete).getVisibility());
        type(form, R.id.etCode, "123456");
        assertTrue(tvLogin.isEnabled());

        click(form, R.id.ivDelete);
        // Runs the work the delete click posts before the field and icon are checked.
        Screens.idle();
        assertEquals("", ((TextView) form.findViewById(R.id.etPhone)).getText().toString());
        // The delete icon hides again once the phone field is empty.
        assertEquals(View.GONE, form.findViewById(R.id.ivDelete).getVisibility());
        assertFalse(tvLogin.isEnabled());
    }

    @Test
    public void sendCodeChecksThePhoneFirst() throws Exception {
        assertEquals(login.getString(R.string.phone_empty_error), clickForToast(form, R.id.tvGetCode));
        // Ten digits starting with 2 fail the format check.
        type(form, R.id.etPhone, "2390000000");
        assertEquals(login.getString(R.string.phone_format_error), clickForToast(form, R.id.tvGetCode));

        // the fragment's view made again, as after a detach and attach
        login.getSupportFragmentManager().beginTransaction().detach(login.phoneFragment).commitNow();
        login.getSupportFragmentManager().beginTransaction().attach(login.phoneFragment).commitNow();
        assertEquals(login.getString(R.string.phone_format_error), clickForToast(login.phoneFragment.getView(), R.id.tvGetCode));
    }

    @Test
    public void codeSentCountsDownThenLogsInANewUser() throws Exception {
        String phone = "13900000002";
        TextView getCode = form.findViewById(R.id.tvGetCode);
        type(form, R.id.etPhone, phone);
        assertEquals(login.getString(R.string.code_sent), clickForToast(form, R.id.tvGetCode));
        // Runs what is due at time zero, the first tick, which shows the full 60 seconds and
        // disables the button.
        clock.triggerActions();
        Screens.idle();
        assertEquals("60S", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // After the full 60 seconds the button reads the resend text and is enabled again.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals(login.getString(R.string.get_verification_code_again_t), getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The code is read from the server under the "login" purpose.
        type(form, R.id.etCode, backend.users().code(phone, "login"));
        click(form, R.id.tvLogin);
        Screens.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        // An account that did not exist before is created and sent on to set a password.
        assertEquals(ThirdLoginSetPsdActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserShareStore.getInstance().getUserAccessToken().isEmpty());
        // The token is stored, but no password is recorded yet.
        assertFalse(UserShareStore.getInstance().hasPassword());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        type(form, R.id.etPhone, "13900000003");
        clickForToast(form, R.id.tvGetCode);
        String code = backend.users().code("13900000003", "login");
        // Picks whichever of two fixed codes differs from the real one, so the code sent is wrong
        // on every run.
        type(form, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", clickForToast(form, R.id.tvLogin));
        // A refused code leaves no access token stored.
        assertEquals("", UserShareStore.getInstance().getUserAccessToken());
    }

    @Test
    public void blankCodeIsRefusedBeforeAnyRequest() throws Exception {
        type(form, R.id.etPhone, "13900000004");
        // Blank codes are refused on the device, before any request is sent.
        type(form, R.id.etCode, "  ");
        assertEquals(login.getString(R.string.verification_code_empty_error), clickForToast(form, R.id.tvLogin));
    }

    @Test
    public void alipayAccountWithoutPhoneIsSentToBindOne() throws Exception {
        Bundle result = new Bundle();
        result.putString("auth_code", "alipay-user-1");
        // The Alipay result is set before the click so the login flow receives the bundle with
        // auth_code.
        OpenAuthTask.setResult(9000, "", result);
        click(form, R.id.iv_ali);
        Screens.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ThirdLoginSetPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The auth code is handed on to the phone binding screen as the "authCode" extra.
        assertEquals("alipay-user-1", next.getStringExtra("authCode"));
        // The "jsonLogin" extra carries the server's login reply, which includes an authToken.
        assertTrue(next.getStringExtra("jsonLogin").contains("authToken"));
    }

    @Test
    public void alipayNotInstalledShowsAToastAndOpensNothing() throws Exception {
        // With Alipay not installed, the click gives a toast and starts no screen.
        assertNotEquals(null, clickForToast(form, R.id.iv_ali));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
