/*
 * Checks that JSbridgeH5Activity loads the page named by its "url" intent extra into its web view
 * as soon as it is set up.
 */
package com.lorderen.app.nxepsc.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorderen.app.nxepsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JSbridgeH5ActivityTest {

    @Test
    public void loadsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSbridgeH5Activity.class)
                .putExtra("url", "https://example.org/agreement.html");
        // setup() takes the activity through create, start and resume, so the load has been
        // requested by the time the view is read.
        JSbridgeH5Activity activity = Robolectric.buildActivity(JSbridgeH5Activity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records the last URL passed to the web view's load call.
        assertEquals("https://example.org/agreement.html", shadowOf(webView).getLastLoadedUrl());
    }
}
