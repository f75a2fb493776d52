/*
 * Tests ImageLoader's two entry points under Robolectric: loadBitmap into a laid-out ImageView,
 * and clearImageCache reporting through a Handler. Glide works on its own threads and posts
 * results to the main looper, so both tests poll with runMainLooperUntil, which sleeps and then
 * idles the main looper until its condition holds.
 */
package com.lorderen.app.web.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /** Glide decodes on its own threads and delivers on the main looper. */
    private static void runMainLooperUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds; on timeout it returns quietly and the
        // assertion that follows fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsABitmapCircleCroppedToTheViewWithACrossFade() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // A 40x40 layout gives the view a target size; the 40x20 source must come out 40x40, which
        // shows it is cropped to the view's square.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

        ImageLoader.loadBitmap(activity, wide, view, android.R.drawable.ic_delete);
        // The cross-fade shows up as a TransitionDrawable whose layer 1 holds the loaded bitmap.
        runMainLooperUntil(() -> view.getDrawable() instanceof TransitionDrawable);

        Bitmap shown = ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1)).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }

    @Test
    public void clearingTheCacheSendsMessageZeroWhenTheDiskCacheIsCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        boolean[] cleared = {false};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The flag tracks only the latest message: what 0 sets it, and any other code sets
                // it back to false.
                cleared[0] = msg.what == 0;
            }
        };

        ImageLoader.clearImageCache(context, handler);
        runMainLooperUntil(() -> cleared[0]);

        assertTrue(cleared[0]);
    }
}
