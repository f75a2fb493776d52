/*
 * Exercises the profile screen of a cached user against the backend: editing nickname, gender and
 * birthday, picking an avatar from the gallery or the camera, and refusing permissions. Edits go
 * through dialogs that the tests drive directly. The tests then wait until the new value is both
 * shown and stored as JSON in UserShareStore. find() walks a dialog's view tree for its input
 * field. chooseAvatarFrom() grants permissions and picks a chooser entry, after which the avatar
 * tests answer the started activities by hand, in the order the screen requests them.
 */
package com.lorderen.app.nxepsc.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.cache.UserShareStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    private UserInfoActivity info;

    /** The profile of a logged-in user, opened once the Mine tab has cached it. */
    @Before
    public void setUp() throws Exception {
        Screens.profileCached("13700000021");
        Screens.freshFileProvider();
        info = Screens.start(UserInfoActivity.class, null);
    }

    private String shown(int id) {
        // Reads the current text of a TextView on the profile screen by its id.
        return ((TextView) info.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first in child order. It returns the view itself when it already has the
     * type, otherwise the first match among its descendants, or null when there is none. It is
     * used to reach the input inside a dialog without knowing its id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void submitNickname(String nickname) {
        Screens.click(info.findViewById(android.R.id.content), R.id.ly_user_info_nick_name);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        // The nickname field must take plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType());
        input.setText(nickname);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that what the confirm click started has taken effect before the
        // caller checks anything.
        Screens.idle();
    }

    @Test
    public void profileShowsTheCachedUserAndANicknameEditReachesTheServer() throws Exception {
        assertEquals("13700000021", shown(R.id.tv_userinfo_phone));
        submitNickname("小明");
        // The change goes through the backend, so the test waits for the label to update.
        Screens.runUntil(() -> shown(R.id.tvNickName).equals("小明"));
        assertEquals("小明", shown(R.id.tvNickName));
        // The stored profile JSON must carry the new nickName too, not only the label.
        assertEquals("小明", new JSONObject(UserShareStore.getInstance().getUserInfo()).getString("nickName"));
        // The waiting dialog shown during the request must be closed by the time the answer is
        // handled.
        assertFalse("wait dialog left open", ShadowDialog.getLatestDialog().isShowing());
        // The success toast uses a custom view, so its text is read from tvTxt rather than from
        // the toast's plain text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvTxt);
        assertEquals(info.getString(R.string.submit_success), toast.getText().toString());
    }

    @Test
    public void emptyNicknameIsRefusedAndAsksAgain() {
        submitNickname("");
        assertEquals(info.getString(R.string.nick_input_error), ShadowToast.getTextOfLatestToast());
        // The latest alert dialog is still showing and still has an input, so the user can type
        // again.
        Dialog again = ShadowAlertDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertTrue(find(again.getWindow().getDecorView(), EditText.class) != null);
    }

    @Test
    public void genderAndBirthdayReachTheServer() throws Exception {
        Screens.click(info.findViewById(android.R.id.content), R.id.ly_user_info_gender);
        // Item 1 of the gender list is expected to set woman.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Screens.runUntil(() -> shown(R.id.tvGender).equals(info.getString(R.string.woman)));
        assertEquals(info.getString(R.string.woman), shown(R.id.tvGender));

        Screens.click(info.findViewById(android.R.id.content), R.id.ly_user_info_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so year 2000, month 0 and day 2 become 2000-01-02 in the
        // stored profile.
        picker.updateDate(2000, 0, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Polls the stored JSON text for the date before parsing it.
        Screens.runUntil(() -> UserShareStore.getInstance().getUserInfo().contains("2000-01-02"));
        assertEquals("2000-01-02", new JSONObject(UserShareStore.getInstance().getUserInfo()).getString("birthday"));
        // The gender saved earlier is still in the profile after the birthday update, so the
        // second update keeps the first.
        assertEquals(info.getString(R.string.woman), new JSONObject(UserShareStore.getInstance().getUserInfo()).getString("gender"));
    }

    /** With the camera and storage granted, taps the avatar and the chooser's item (0 gallery, 1 camera). */
    private ShadowActivity chooseAvatarFrom(int item) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(info.findViewById(android.R.id.content), R.id.layUserHead);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        Screens.idle();
        return shadowOf(info);
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndSent() throws Exception {
        ShadowActivity screen = chooseAvatarFrom(0);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        // The screen expects the picked image back as an activity result, under the request code
        // asserted here.
        assertEquals(10001, pick.requestCode);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Answers the pick as a gallery would, with the image URI in the result's data.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        // A successful pick starts the crop step at once, with the same image as its data.
        assertEquals(10003, crop.requestCode);
        assertEquals(picture, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop's output URI path starts with /external/. Stripping that prefix and resolving
        // the rest under the external storage directory gives the file the crop is expected to
        // write.
        File cropped = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(cropped)) {
            // Writes a 150 by 150 JPEG at quality 90 to that file as the cropped picture.
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data, so the screen has to read the picture from the output
        // file before sending it.
        screen.receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Waits until the stored profile's avatar field holds the sent image, checked by its
        // leading characters.
        Screens.runUntil(() -> UserShareStore.getInstance().getUserInfo().contains("\"avatar\":\"iVBOR"));
        assertTrue(new JSONObject(UserShareStore.getInstance().getUserInfo()).getString("avatar").startsWith("iVBOR"));
    }

    @Test
    public void cameraPhotoGoesToCrop() {
        ShadowActivity screen = chooseAvatarFrom(1);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the URI given in EXTRA_OUTPUT, so its result carries no data.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // That same URI must be the data of the crop request that follows.
        assertEquals(photo, screen.getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void deniedPermissionsOpenTheAppSettings() {
        // Nothing is granted here, so the tap asks for permissions instead of showing the chooser.
        Screens.click(info.findViewById(android.R.id.content), R.id.layUserHead);
        ShadowActivity.PermissionsRequest asked = shadowOf(info).getLastRequestedPermission();
        // Denies every requested permission, with one entry per permission asked, and feeds the
        // answer back under the original request code.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        info.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        Screens.idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Refusal sends the user to the app's system details page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
