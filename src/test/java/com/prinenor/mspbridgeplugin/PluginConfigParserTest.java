/*
 * Checks that PluginConfigParser.parsePluginNames, given a stream over the hades_plugin.xml asset
 * bundled with the app, returns the declared plugin class names in file order. Robolectric
 * supplies the application context whose asset manager opens that file.
 */
package com.prinenor.mspbridgeplugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginConfigParserTest {

    @Test
    public void readsThePluginClassNamesFromTheShippedAsset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> names = PluginConfigParser.parsePluginNames(context.getAssets().open("hades_plugin.xml"));

        // The list comparison is order-sensitive, so reordering the entries in the asset breaks
        // this test.
        assertEquals(Arrays.asList(
                "com.lorderen.app.nxepsc.activity.h5.hadexPlugin.MyPlugin",
                "com.prinenor.mspbridgeplugin.plugins.bluetooth.HadesBridgeBluetoothPlugin",
                "com.prinenor.mspbridgeplugin.plugins.info.HadesBridgeInfoPlugin",
                "com.prinenor.mspbridgeplugin.plugins.wifi.HadesBridgeWifiPlugin"), names);
    }
}
