/*
 * Drives UmengPushHelper end to end under Robolectric. setUp logs a user in, accepts the privacy
 * policy and starts the push service, then each test hands a UMessage to PushAgent.deliver and
 * checks what the app shows: system notifications, overlay views, started activities and aliases.
 * Every message built by the message helper has the same title and text, so assertions can look
 * for those strings. Overlays are read from the shadowed window manager, and the last view in that
 * list is taken as the newest heads-up.
 */
package com.lorderen.app.nxepsc.upush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.activity.mine.SettingActivity;
import com.lorderen.app.nxepsc.cache.SysShareStore;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Push messages handed to the push service stand-in reach the app's helper as the service delivers
 * them; the user's id is the push alias while logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengPushHelperTest {

    private static final String PHONE = "13700000091";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logged in, privacy accepted: the push service is set up as MyApplication does it. */
    @Before
    public void setUp() throws Exception {
        Screens.loggedIn(PHONE);
        SysShareStore.getInstance().setPrivacyPolicyAccepted(true);
        UmengPushHelper.initAsyncIfMainProcess(app);
        // Setup runs asynchronously, so this polls until the helper has saved a non-empty delivery
        // token; deliveries made earlier could reach an uninitialised helper.
        Screens.runUntil(() -> !SysShareStore.getInstance().getDeliveryToken().isEmpty());
    }

    private static UMessage message(String id, String tab) {
        UMessage msg = new UMessage();
        msg.msg_id = id;
        msg.title = "设备告警";
        msg.text = "门已打开";
        msg.builder_id = 1;
        // The extras carry type main and a tab index as a string; the first test passes 1 and
        // expects MainActivity's tab layout to end on tab 1.
        msg.extra = Map.of("type", "main", "content", tab);
        return msg;
    }

    private List<View> overlays() {
        // The heads-up is added straight to the window manager rather than to an activity's view
        // tree, so it is found in the shadow's list of window views.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    @Test
    public void messageShowsTheNotificationWhoseClickOpensThePushedTab() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);
        // With overlay drawing allowed, one delivery is expected to give both a system
        // notification and an overlay whose text includes the message text.
        ShadowSettings.setCanDrawOverlays(true);
        UMessage msg = message("m1", "1");
        // go_activity with PushActivity as the target makes the notification's content intent open
        // PushActivity, which reads the extras.
        msg.after_open = "go_activity";
        msg.activity = PushActivity.class.getName();
        PushAgent.getInstance(app).deliver(msg);
        Screens.idle();

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("设备告警", shadowOf(shown.get(0)).getContentTitle().toString());
        assertTrue(Screens.texts(overlays().get(overlays().size() - 1)).contains("门已打开"));

        shown.get(0).contentIntent.send();
        // The screen reached from the click finishes itself once MainActivity has switched to the
        // pushed tab 1.
        Activity landing = Screens.follow(main);
        assertTrue(landing.isFinishing());
        assertEquals(1, ((CommonTabLayout) main.findViewById(R.id.tabLayout)).getCurrentTab());
    }

    @Test
    public void messageWithoutTheOverlayPermissionShowsOnceItIsGiven() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);
        // Without overlay permission the helper asks with a dialog; its positive button is
        // expected to open the overlay settings screen for a result.
        ShadowSettings.setCanDrawOverlays(false);
        int before = overlays().size();
        PushAgent.getInstance(app).deliver(message("m2", "0"));
        Screens.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();

        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        // Nothing is drawn while permission is missing: the overlay count still equals the
        // snapshot taken before delivery.
        assertEquals(before, overlays().size());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED but the permission is now granted, so the held
        // message can only appear if the helper re-checks canDrawOverlays instead of trusting the
        // result code.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Screens.idle();

        View headsUp = overlays().get(overlays().size() - 1);
        assertTrue(Screens.texts(headsUp).contains("门已打开"));
        headsUp.performClick();
        Screens.idle();
        // After the heads-up is clicked, no system notification remains and the main screen starts
        // PushActivity.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertEquals(PushActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPushOpenedWhileLoggedOutOpensTheLoginOnly() {
        // Clearing user data logs the user out; although the click asks for an h5 page,
        // PushActivity must start the login screen only and finish, so a second
        // getNextStartedActivity returns null.
        UserShareStore.getInstance().clearUserData();
        Intent click = new Intent(app, PushActivity.class).putExtra("type", "h5").putExtra("content", "https://example.org/news");
        PushActivity push = Screens.start(PushActivity.class, click);
        assertEquals(LoginAcivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(push).getNextStartedActivity());
        assertTrue(push.isFinishing());
    }

    @Test
    public void soundFromTheInternetIsDownloadedBeforeTheNotification() throws Exception {
        // The backend serves three bytes at this path, and the message's sound is the absolute URL
        // of that file.
        Screens.backend().putFile("/sounds/ding.mp3", new byte[]{1, 2, 3});
        ShadowSettings.setCanDrawOverlays(true);
        UMessage msg = message("m3", "0");
        msg.sound = Screens.backend().url() + "sounds/ding.mp3";
        PushAgent.getInstance(app).deliver(msg);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The sound is fetched before the notification is posted, so the test waits for the first
        // notification to appear.
        Screens.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        String channel = shadowOf(notifications).getAllNotifications().get(0).getChannelId();
        // The channel's sound points at a local file: a length of 3 shows the whole download
        // arrived, and its parent directory is sound_cache.
        File sound = new File(notifications.getNotificationChannel(channel).getSound().getPath());
        assertEquals(3, sound.length());
        assertEquals("sound_cache", sound.getParentFile().getName());
    }

    @Test
    public void userIdIsTheAliasUntilLogout() throws Exception {
        String userId = UserShareStore.getInstance().getUserId();
        Screens.idle();
        // While the user is logged in, their id is registered as an alias of type android once the
        // main looper has run.
        assertTrue(PushAgent.getInstance(app).getAliases("android").contains(userId));

        SettingActivity setting = Screens.start(SettingActivity.class, null);
        // Logout from SettingActivity goes through a confirmation dialog; only after its positive
        // button is clicked is the alias expected to be gone.
        Screens.click(setting.findViewById(android.R.id.content), R.id.tvLogout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(PushAgent.getInstance(app).getAliases("android").contains(userId));
    }
}
