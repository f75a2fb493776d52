/*
 * Eager singleton that maps plugin class simple names to short lowercase keys. The map is filled
 * once, in the private constructor, and is only read after that.
 */
package com.prinenor.mspbridgeplugin;

import java.util.HashMap;

public class PluginNames {
    /**
     * The instance is built when the class initialises, so the map is already populated before
     * getInstance can return it.
     */
    private static PluginNames instance = new PluginNames();
    private HashMap<String, String> nameMap = new HashMap<>();

    private PluginNames() {
        populateNameMap();
    }

    public static PluginNames getInstance() {
        return instance;
    }

    private void populateNameMap() {
        nameMap.put("HadesBridgePhotoPlugin", "photo");
        nameMap.put("HadesBridgeVideoPlugin", "video");
        nameMap.put("HadesBridgeDeviceInfoPlugin", "deviceinfo");
        nameMap.put("HadesBridgeVoicePlugin", "voice");
        nameMap.put("HadesBridgeDataBasePlugin", "database");
        nameMap.put("HadesBridgeLocalNotificationPlugin", "localnotification");
        nameMap.put("HadesBridgeMessagePlugin", "message");
        nameMap.put("HadesBridgePhonePlugin", "phone");
        nameMap.put("HadesBridgeResourcePlugin", "resource");
        nameMap.put("HadesBridgeAppInfoPlugin", "appinfo");
        nameMap.put("HadesBridgeCardInfoPlugin", "cardinfo");
        nameMap.put("HadesBridgeLocationPlugin", "location");
        nameMap.put("HadesBridgeLogPlugin", "log");
        nameMap.put("HadesBridgeNetworkPlugin", "network");
        nameMap.put("HadesBridgeShakePlugin", "shake");
        nameMap.put("HadesBridgeSystemInfoPlugin", "systeminfo");
        nameMap.put("HadesBridgeScanPlugin", "scan");
        nameMap.put("HadesBridgeParamsPlugin", "params");
        nameMap.put("HadesBridgeOrientationPlugin", "orientation");
        nameMap.put("HadesBridgeBrowserPlugin", "browser");
        nameMap.put("HadesBridgeSecurePlugin", "secure");
        nameMap.put("HadesBridgeExitPlugin", "exit");
    }

    /**
     * Exact lookup, for example "HadesBridgeLogPlugin" gives "log". Any name not in the table
     * gives null.
     */
    public String getShortName(String simpleName) {
        return nameMap.get(simpleName);
    }
}
