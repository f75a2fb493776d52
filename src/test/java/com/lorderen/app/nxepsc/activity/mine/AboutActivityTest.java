/*
 * Drives the about screen against the backend. Each test publishes an APK version on the backend
 * or leaves it alone, opens the screen through open(), and then checks the version label, the
 * new-version marker and where taps lead. setUp logs a user in and resets the file provider before
 * any screen starts, so every test begins from the same session. open() must come after
 * publishApk, because the screen checks the version while starting and open() waits for that check
 * to settle.
 */
package com.lorderen.app.nxepsc.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.apptest.TestMainActivity;
import com.magiccloud.systemlibrary.util.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private BackendServer backend;
    private AboutActivity about;
    private View screen;

    @Before
    public void setUp() throws Exception {
        backend = Screens.backend();
        Screens.loggedIn("13700000041");
        Screens.freshFileProvider();
    }

    private void open() throws InterruptedException {
        about = Screens.start(AboutActivity.class, null);
        screen = about.findViewById(android.R.id.content);
        // Waits until tvNew has left INVISIBLE. The tests then expect VISIBLE when a newer build
        // exists and GONE when not, so this one condition covers both outcomes.
        Screens.runUntil(() -> about.findViewById(R.id.tvNew).getVisibility() != View.INVISIBLE);
    }

    @Test
    public void updateFoundDownloadsAndAsksToInstall() throws Exception {
        byte[] apk = "APK of the next build".getBytes(StandardCharsets.UTF_8);
        // The version code is one above the running one, so the screen must treat the published
        // build as newer. These bytes are later compared with the downloaded file.
        backend.publishApk(AppUtils.getAppVersionCode() + 1, false, apk);
        open();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.tvNew).getVisibility());

        Screens.click(screen, R.id.lyDownload);
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download finishes in the background, so the test polls until the install intent has
        // been started instead of reading it right after the click.
        Screens.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data URI names the file by its last segment. The file is looked up
        // in the app's external Downloads folder and must match the published bytes exactly.
        File downloaded = new File(about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progressbar);
        // The latest dialog holds the progress bar, which must end at 100 once the whole APK has
        // been written.
        assertEquals(100, progress.getProgress());
    }

    @Test
    public void sameVersionSaysNoUpdateIsNeeded() throws Exception {
        // Publishing the running version code itself, with a one-byte body, means no update is
        // offered.
        backend.publishApk(AppUtils.getAppVersionCode(), false, new byte[1]);
        open();
        assertEquals(View.GONE, about.findViewById(R.id.tvNew).getVisibility());
        assertEquals(about.getString(R.string.dont_need_update_tips), Screens.clickForToast(screen, R.id.lyDownload));
    }

    @Test
    public void iconOpensTheTestScreensInDebugBuildsOnlyAndTheAgreementRowItsScreen() throws Exception {
        open();
        Screens.click(screen, R.id.img_icon);
        assertNull(shadowOf(about).getNextStartedActivity());
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo turns the same tap into one that
        // opens the test menu; the test relies on the screen reading the flag when tapped.
        about.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Screens.click(screen, R.id.img_icon);
        assertEquals(TestMainActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        Screens.click(screen, R.id.llAgreement);
        assertEquals(AgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
