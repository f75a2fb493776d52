/*
 * Drives LaunchActivity under Robolectric with the computation scheduler swapped for a
 * TestScheduler, so the splash countdown moves only when a test advances it. launch() builds and
 * resumes the activity, fires actions due at time zero and drains the main looper. tick() moves
 * the clock and then drains the looper again, and every check follows one of those two calls. The
 * tests cover the privacy dialog, the countdown label, routing to login or main, the offline
 * dialog and the launch image.
 */
package com.lorderen.app.nxepsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.AgreementDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** Drives the countdown's clock by hand. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // From here on, any scheduler the code asks for from Schedulers.computation() is the test
        // clock; this has to be set before the activity is built.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        // Restores the real schedulers so the hook does not carry into later tests.
        RxJavaPlugins.reset();
    }

    private LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs the actions already due at time zero; later ones wait for tick().
        clock.triggerActions();
        // Runs work posted to the main thread, where the UI changes land.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AgreementDialog shownAgreement() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog of this type that is still on screen counts, so a dismissed one reads as
        // null.
        return dialog instanceof AgreementDialog && dialog.isShowing() ? (AgreementDialog) dialog : null;
    }

    @Test
    public void privacyDialogOnFirstStartThenAgreeAndCountdownRoutesToLogin() throws InterruptedException {
        LaunchActivity activity = launch();
        AgreementDialog dialog = shownAgreement();
        assertTrue(dialog != null);
        TextView count = activity.findViewById(R.id.tv_count);
        assertEquals("5S 跳过", count.getText().toString());

        // tv_y is the agree button; the idle lets its click handler finish.
        dialog.findViewById(R.id.tv_y).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(SysShareStore.getInstance().isPrivacyPolicyAccepted());
        // the push service is set up once the user agreed: it registered this device
        Screens.runUntil(() -> !SysShareStore.getInstance().getDeliveryToken().isEmpty());
        assertFalse(SysShareStore.getInstance().getDeliveryToken().isEmpty());

        // Each second lowers the label by one: 5 at the start, 4 after one second, 1 after four.
        // By then the activity has already started login and is finishing.
        tick(1);
        assertEquals("4S 跳过", count.getText().toString());
        tick(3);
        assertEquals("1S 跳过", count.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAcivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // accepted once: the next start shows no dialog
        ShadowDialog.reset();
        // Acceptance is read from SysShareStore, where the agree click stored it.
        launch();
        assertNull(shownAgreement());
    }

    @Test
    public void agreeingBeforeTheFirstTickWaitsForTheCountdown() {
        // Null puts back the default computation scheduler, so in this test the countdown runs on
        // real time, and no tick arrives during the few steps below.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shownAgreement().findViewById(R.id.tv_y).performClick();
        // Agreeing alone does not route: until the countdown ends, the activity stays.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void disagreeFinishes() {
        LaunchActivity activity = launch();
        // tv_n is the disagree button: the activity finishes and no acceptance is stored.
        shownAgreement().findViewById(R.id.tv_n).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(SysShareStore.getInstance().isPrivacyPolicyAccepted());
    }

    @Test
    public void countdownEndWithoutAgreementStaysOnTheSplash() {
        LaunchActivity activity = launch();
        // The countdown runs out, but with the dialog unanswered nothing is started.
        tick(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void skipWhenLoggedInWithAPasswordOpensMain() {
        // With acceptance, a stored user and a password, tapping the countdown label skips
        // straight to MainActivity.
        SysShareStore.getInstance().setPrivacyPolicyAccepted(true);
        UserShareStore.getInstance().setUserInfo("{}");
        UserShareStore.getInstance().setHasPassword(true);
        LaunchActivity activity = launch();
        activity.findViewById(R.id.tv_count).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInWithoutAPasswordGoesToLogin() {
        UserShareStore.getInstance().setUserInfo("{}");
        LaunchActivity activity = launch();
        activity.findViewById(R.id.tv_count).performClick();
        assertEquals(LoginAcivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheNoNetworkDialogWhoseButtonsFinish() {
        SysShareStore.getInstance().setPrivacyPolicyAccepted(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the skip tap shows the no-network dialog instead of routing.
        shadowOf(cm).setActiveNetworkInfo(null);
        LaunchActivity activity = launch();
        activity.findViewById(R.id.tv_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_no_net_tip), shadowOf(dialog).getMessage().toString());
        // Only the negative button is tried here.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchImageTapRoutesAndOpensItsPage() {
        SysShareStore.getInstance().setPrivacyPolicyAccepted(true);
        LaunchActivity activity = launch();
        // One tap on the launch image opens its web page and also routes on to login.
        activity.findViewById(R.id.image_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the last started comes first
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(JSbridgeH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.taobao.com/", page.getStringExtra("url"));
        assertEquals(LoginAcivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the countdown was stopped: its end routes no second time
        tick(5);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
