/*
 * Builds a QrCodeDialog on a plain Activity with a 32 by 32 bitmap through its Builder, shows it,
 * and checks that the image view inside draws that exact bitmap instance.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorderen.app.nxepsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeDialogTest {

    @Test
    public void showsTheGivenBitmap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap qr = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);

        QrCodeDialog dialog = new QrCodeDialog.Builder(activity).setBitmap(qr).create();
        dialog.show();

        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.image);
        // assertSame compares identity, so a scaled or redrawn bitmap would fail even with equal
        // pixels.
        assertSame(qr, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }
}
