/*
 * Checks that ResourceLookup.getResourceId turns a resource name and type into the app's generated
 * id, and gives 0 when the name exists only under another type.
 */
package com.prinenor.mspbridgeplugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorderen.app.nxepsc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceLookupTest {

    @Test
    public void findsAnAppResourceByNameAndTypeAndGivesZeroForAnUnknownOne() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(R.layout.dialog_qrcode, ResourceLookup.getResourceId(context, "dialog_qrcode", "layout"));
        // dialog_qrcode exists only as a layout, so asking for it as a drawable finds nothing and
        // yields 0.
        assertEquals(0, ResourceLookup.getResourceId(context, "dialog_qrcode", "drawable"));
    }
}
