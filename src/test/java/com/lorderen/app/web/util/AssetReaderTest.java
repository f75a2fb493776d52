/*
 * Checks AssetReader.readAssetFile on a packaged asset and on a missing name. The text must keep
 * its newline characters and the indentation between lines, and a name with no asset gives the
 * empty string rather than null or an exception.
 */
package com.lorderen.app.web.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {

    @Test
    public void readsAnAssetWithItsLineBreaksAndAMissingOneAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();

        String text = AssetReader.readAssetFile(context, "hades_plugin.xml");
        assertTrue(text.startsWith("<?xml"));
        // The exact newline-plus-four-spaces sequence shows that lines are joined with a newline
        // and their leading whitespace is kept.
        assertTrue(text.contains("</className>\n    </plugin>\n    <plugin>"));

        assertEquals("", AssetReader.readAssetFile(context, "no_such_file.json"));
    }
}
