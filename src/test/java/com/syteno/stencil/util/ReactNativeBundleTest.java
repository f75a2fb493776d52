/*
 * Checks the paths ReactNativeBundle builds under CacheDirectory's deletable dir and the existence
 * checks made on them. Each test writes files with write() at exactly the path the class returns,
 * so the assertions pin down both the layout and what each check needs before it answers true.
 */
package com.syteno.stencil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeBundleTest {

    /**
     * Creates the missing parent dirs first, then writes the given number of zero bytes; 0 gives
     * an existing but empty file.
     */
    private static File write(String path, int bytes) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void aBundleCountsOnlyWithANonEmptyMainJsbundle() throws IOException {
        // The key is name, version, group: ("panel", "grp", "12") gives "panel_12_grp", so the
        // second and third arguments change places.
        String key = ReactNativeBundle.buildBundleKey("panel", "grp", "12");
        assertEquals("panel_12_grp", key);
        assertFalse(ReactNativeBundle.hasBundle("panel", "grp", "12"));

        File main = write(ReactNativeBundle.getRnBundlePath(key), 0);
        assertEquals(CacheDirectory.getDeletableDir() + "rn/panel_12_grp/main.jsbundle", main.getPath());
        // An empty main.jsbundle still counts as no bundle; rewriting it with 8 bytes makes
        // hasBundle true.
        assertFalse(ReactNativeBundle.hasBundle("panel", "grp", "12"));

        write(main.getPath(), 8);
        assertTrue(ReactNativeBundle.hasBundle("panel", "grp", "12"));
    }

    @Test
    public void i18nCacheFilesLieUnderI18nPerBundleAndVersion() throws IOException {
        String path = ReactNativeBundle.getCacheFilePath("panel", 3);

        // Version 3 of bundle "panel" maps to i18n/panel/3.txt; a one-byte file there is enough
        // for hasCacheFile.
        assertEquals(CacheDirectory.getDeletableDir() + "i18n/panel/3.txt", path);
        assertFalse(ReactNativeBundle.hasCacheFile("panel", 3));
        write(path, 1);
        assertTrue(ReactNativeBundle.hasCacheFile("panel", 3));
    }

    @Test
    public void clearingRemovesTheTmpDirAndTheIconFontWithItsName() throws IOException {
        write(ReactNativeBundle.getRnDirPath("tmp/panel") + "/main.jsbundle", 4);
        File font = write(ReactNativeBundle.getIconFontPath(), 4);
        // The stored font name is set so the test can see deleteIconFont reset it to "" along with
        // the font file.
        MmkvStore.putStringValue("fonts_icon_name", "iconfont");

        ReactNativeBundle.clearTmpDir("panel");
        ReactNativeBundle.deleteIconFont();

        // clearTmpDir("panel") removes the whole rn/tmp/panel directory, the file inside it
        // included.
        assertFalse(new File(ReactNativeBundle.getRnDirPath("tmp/panel")).exists());
        assertFalse(font.exists());
        assertEquals("", MmkvStore.getStringValue("fonts_icon_name"));
    }
}
