package com.tuya.smart.android.common.utils;

import android.content.Context;

/** Stand-in for the Tuya device SDK's common WiFiUtil: hands on to the device package's WiFiUtil. */
public class WiFiUtil {

    /** The SSID of the Wi-Fi network the phone is on, without quotes; "" when it is on none. */
    public static String getCurrentSSID(Context context) {
        return com.tuya.smart.android.device.utils.WiFiUtil.getCurrentSSID(context);
    }
}
