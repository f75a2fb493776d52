/*
 * Checks the settings screen of a logged-in user. The push row flips both the visible switch and
 * the value in UserShareStore. Clearing the cache deletes files in the cache folder and reports
 * success in a dialog. Logging out after the confirm dialog clears the stored user and opens the
 * login screen.
 */
package com.lorderen.app.nxepsc.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.login.LoginAcivity;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.magiccloud.systemlibrary.util.PathUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity setting;
    private View screen;

    @Before
    public void setUp() throws Exception {
        Screens.loggedIn("13700000031");
        setting = Screens.start(SettingActivity.class, null);
        screen = setting.findViewById(android.R.id.content);
    }

    @Test
    public void pushRowTogglesTheStoredSwitch() {
        Switch push = setting.findViewById(R.id.switchPush);
        assertFalse(push.isChecked());
        // The tap lands on the row, not on the switch itself, and still changes the switch and the
        // stored flag together.
        Screens.click(screen, R.id.llPush);
        assertTrue(push.isChecked());
        assertTrue(UserShareStore.getInstance().isPushEnabled());
        Screens.click(screen, R.id.llPush);
        assertFalse(UserShareStore.getInstance().isPushEnabled());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolderAndSaysSo() throws Exception {
        // A file is placed in the cache folder first, so the test can see that clearing removes
        // real files.
        File cached = new File(PathUtils.getCachePath(), "page.html");
        assertTrue(cached.createNewFile());
        Screens.click(screen, R.id.lyClearCache);
        String cleared = setting.getString(R.string.clear_succes);
        // Clearing finishes in the background, so the test polls until the latest dialog's view
        // tree contains the success text.
        Screens.runUntil(() -> Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(cleared));
        assertFalse(cached.exists());
        // The dialog stays open after success, showing the text rather than closing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(cleared));
    }

    @Test
    public void logoutAfterConfirmingClearsTheUserAndOpensLogin() {
        Screens.click(screen, R.id.tvLogout);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that what the confirm click started has finished before
        // the store is read.
        Screens.idle();
        // After logout, both the id and the token read as empty strings, not null.
        assertEquals("", UserShareStore.getInstance().getUserId());
        assertEquals("", UserShareStore.getInstance().getUserToken());
        assertEquals(LoginAcivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
