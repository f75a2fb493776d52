/*
 * Runs a one-shot scan. On first creation it asks the camera app for a photo, turns the returned
 * bitmap into pixels, lets ZXing look for a code, and ends with the decoded text as its result.
 * Control goes from onCreate to the camera app, then onActivityResult, decode and finish, so the
 * screen shows nothing of its own. Subclasses can rename the result extra by overriding
 * resultExtraName.
 */
package com.selmenix.mobilesp.utils.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.selmenix.mobilesp.utils.qrcode.integration.ScanIntegrator;

/**
 * The capture screen: takes a picture with the camera app and reads the code in it with ZXing.
 * Answers RESULT_OK with the text in the extra {@link #resultExtraName()}, else RESULT_CANCELED.
 */
public class HQRCodeActivity extends Activity {
    /**
     * Request code of the camera call, the only request this activity starts.
     */
    private static final int TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated, for example after rotation, while the
        // camera call was pending. Starting again would open a second camera, and the pending
        // result still arrives at the new instance.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTION_IMAGE_CAPTURE without an output uri hands back a small bitmap in the "data"
        // extra; a cancelled shot or absent extras give null.
        Bitmap picture = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        String text = picture == null ? null : decode(picture);
        // The extra is put even when text is null, and a picture without a readable code yields
        // RESULT_CANCELED.
        setResult(text == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(resultExtraName(), text));
        finish();
    }

    /** The name of the result extra holding the text: {@link ScanIntegrator#SCAN_RESULT}. */
    protected String resultExtraName() {
        return ScanIntegrator.SCAN_RESULT;
    }

    private static String decode(Bitmap picture) {
        // One ARGB int per pixel, row by row, with the width as the row stride: a 160 by 120
        // thumbnail gives 19200 entries.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        try {
            // HybridBinarizer turns luminance into black and white, and MultiFormatReader tries
            // every format it knows. Only NotFoundException, meaning no code was found, is turned
            // into null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
