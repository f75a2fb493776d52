package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Stand-in for the Tuya device SDK's WiFiUtil: the phone's Wi-Fi, from Android's WifiManager. */
public class WiFiUtil {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /** The SSID of the Wi-Fi network the phone is on, without quotes; "" when it is on none. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
