/*
 * Follows an Alipay user through the whole sign-up chain: Alipay login, binding a phone with a
 * "connectMobile" code, setting a password, and landing on the main screen. Each step waits for
 * the next activity request and then follows it, so every screen is driven as the app opens it.
 * The end checks that every earlier screen closed and that the password works for a normal login.
 */
package com.lorderen.app.nxepsc.activity.login;

import static com.lorderen.app.nxepsc.Screens.click;
import static com.lorderen.app.nxepsc.Screens.clickForToast;
import static com.lorderen.app.nxepsc.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.sdk.app.OpenAuthTask;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginSetPhoneActivityTest {

    @After
    public void tearDown() {
        // Keeps the success result set below from reaching other tests.
        OpenAuthTask.setResult(OpenAuthTask.NOT_INSTALLED, "", new Bundle());
    }

    /**
     * Waits until the given screen has asked to start another activity, without removing that
     * request.
     */
    private static void awaitNext(Activity from) throws InterruptedException {
        Screens.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    @Test
    public void alipayUserBindsAPhoneSetsAPasswordAndLandsOnMain() throws Exception {
        BackendServer backend = Screens.backend();
        Bundle result = new Bundle();
        result.putString("auth_code", "alipay-user-2");
        // Set before the login screen starts so the Alipay click receives this auth code.
        OpenAuthTask.setResult(9000, "", result);
        LoginAcivity login = Screens.start(LoginAcivity.class, null);
        click(login.phoneFragment.getView(), R.id.iv_ali);
        awaitNext(login);

        ThirdLoginSetPhoneActivity bind = (ThirdLoginSetPhoneActivity) Screens.follow(login);
        View form = bind.getWindow().getDecorView();
        type(form, R.id.etPhone, "13900000041");
        assertEquals(bind.getString(R.string.code_sent), clickForToast(form, R.id.tvGetCode));
        // The binding code is read from the server under the "connectMobile" purpose.
        type(form, R.id.etCode, backend.users().code("13900000041", "connectMobile"));
        click(form, R.id.tvFinish);
        awaitNext(bind);

        ThirdLoginSetPsdActivity password = (ThirdLoginSetPsdActivity) Screens.follow(bind);
        View passwordForm = password.getWindow().getDecorView();
        type(passwordForm, R.id.etPassword, "abc123");
        type(passwordForm, R.id.etPassword2, "abc123");
        click(passwordForm, R.id.tvFinish);
        awaitNext(password);

        assertTrue(Screens.follow(password) instanceof MainActivity);
        assertTrue(password.isFinishing());
        assertTrue(bind.isFinishing());
        // The whole chain closes once the main screen opens, down to the first login screen.
        assertTrue(login.isFinishing());
        assertTrue(UserShareStore.getInstance().hasPassword());
        assertEquals(MainActivity.class.getName(), LoginByPasswordFragmentTest.logIn("13900000041", "abc123"));
    }
}
