/*
 * Checks where CacheDirectory keeps its directories. With nothing stored, the app's files dir is
 * used and remembered in preferences under "tuya_cache_internal_directory"; a value already stored
 * there wins. In both cases the deletable dir is the internal dir plus "/deletable/", trailing
 * slash included.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertEquals;

import com.tuya.smart.android.base.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDirectoryTest {

    @Test
    public void theFilesDirIsRememberedAndHoldsTheDeletableDir() {
        String files = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();

        // Asking for the deletable dir is enough to have the files dir written to preferences, as
        // the next assertion shows.
        assertEquals(files + "/deletable/", CacheDirectory.getDeletableDir());
        assertEquals(files, PreferencesUtil.getString("tuya_cache_internal_directory"));
    }

    @Test
    public void aRememberedDirWinsOverTheFilesDir() {
        // Stored before any CacheDirectory call, so the stored path is read instead of the files
        // dir.
        PreferencesUtil.set("tuya_cache_internal_directory", "/data/moved");

        assertEquals("/data/moved", CacheDirectory.getInternalCacheDir());
        assertEquals("/data/moved/deletable/", CacheDirectory.getDeletableDir());
    }
}
