/*
 * Checks helpers inherited from the base screen class through a freshly set-up MainActivity. It
 * covers the title bar's back button, the confirm dialog, the logged-in check backed by
 * UserShareStore, icon toasts and the extras passed by openActivity. Each test builds its own
 * activity and logs nobody in, so the stored user is empty until a test writes one.
 */
package com.lorderen.app.nxepsc.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.MainActivity;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The helpers every screen inherits, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * setup takes the activity through create, start and resume, so its views and title bar exist.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void titleBarBackButtonFinishes() {
        MainActivity activity = start();
        // The title bar is the first child of contentView's parent, and the back view is the title
        // bar's second child; the test depends on that order.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) activity.contentView.getParent()).getChildAt(0);
        View back = titleBar.getChildAt(1);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmDialogButtonsCallTheirListeners() {
        MainActivity activity = start();
        List<String> clicked = new ArrayList<>();
        // Each listener records its label and returns false, so only the button actually clicked
        // appears in the list.
        activity.showConfirmDialog("t", "detail", "ok", "no",
                (dialog, v) -> clicked.add("ok") && false, (dialog, v) -> clicked.add("no") && false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("detail", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(List.of("ok"), clicked);
        // The positive button closes the dialog even though its listener returned false, and the
        // negative listener never ran.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedInReadsTheStoredUserInfo() {
        MainActivity activity = start();
        assertFalse(activity.isLoggedIn());
        // No restart between the two checks, so isLoggedIn and getUserInfo read the store on every
        // call.
        UserShareStore.getInstance().setUserInfo("{\"mobile\":\"13800000000\"}");
        assertTrue(activity.isLoggedIn());
        assertEquals("13800000000", activity.getUserInfo().getMobile());
    }

    @Test
    public void iconToastShowsTheIconOfItsType() {
        MainActivity activity = start();
        // Type 0 shows the icon and type 2 hides it; idling runs queued main-looper work before
        // the latest toast is read.
        activity.showIconToast(0, "failed");
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.ivImg);
        assertEquals(View.VISIBLE, icon.getVisibility());
        activity.showIconToast(2, "plain");
        shadowOf(Looper.getMainLooper()).idle();
        icon = ShadowToast.getLatestToast().getView().findViewById(R.id.ivImg);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void openActivityCopiesTheBundle() {
        MainActivity activity = start();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://example.org/");
        activity.openActivity(JSbridgeH5Activity.class, bundle);
        // The url put in the bundle is read back from the next started intent's extras.
        assertEquals("https://example.org/", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
