package com.prinenor.mspbridgeplugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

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

        // HadesActivity skips the empty entries; what is left names each plugin in file order.
        Set<String> plugins = new LinkedHashSet<>();
        for (String name : names) {
            if (!name.isEmpty()) {
                plugins.add(name);
            }
        }
        assertEquals(Arrays.asList(
                "com.lorderen.app.nxepsc.activity.h5.hadexPlugin.MyPlugin",
                "com.prinenor.mspbridgeplugin.plugins.bluetooth.HadesBridgeBluetoothPlugin",
                "com.prinenor.mspbridgeplugin.plugins.info.HadesBridgeInfoPlugin",
                "com.prinenor.mspbridgeplugin.plugins.wifi.HadesBridgeWifiPlugin"), new ArrayList<>(plugins));
    }
}
