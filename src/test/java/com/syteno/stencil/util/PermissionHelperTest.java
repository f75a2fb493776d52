/*
 * Checks PermissionHelper two ways. isPermissionGranted asks the platform about the activity's
 * permission state. isPermissionResultGranted judges the arrays handed to a permission result
 * callback.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void aPermissionCountsOnlyOnceGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);

        assertFalse(helper.isPermissionGranted(Manifest.permission.CAMERA));
        // Granting through the application's shadow flips the answer for the same helper, so the
        // helper checks the permission on every call and does not keep an earlier answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.isPermissionGranted(Manifest.permission.CAMERA));
    }

    @Test
    public void onlyTheFirstResultDecidesAndNoResultIsADenial() {
        // A null activity is enough here, since this check works only on the arrays passed to it.
        PermissionHelper helper = new PermissionHelper(null);
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        // The second permission is denied, yet the answer is true: only the first grant result is
        // looked at.
        assertTrue(helper.isPermissionResultGranted(both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // An empty result array counts as not granted rather than failing on a missing first
        // element.
        assertFalse(helper.isPermissionResultGranted(both, new int[0]));
    }
}
