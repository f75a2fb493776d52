package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the Tuya device SDK's NetworkUtil (not served here): the phone's network, from Android's ConnectivityManager. */
public class NetworkUtil {

    /** "wifi", "gprs" (mobile data), "unknown" (another kind of network) or "none" (not connected). */
    public static String getNetConnType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "gprs";
            default:
                return "unknown";
        }
    }
}
