package com.magiccloud.systemlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Stand-in for magiccloud systemlibrary's NetworkUtils (com.magiccloud.systemlibrary.util), not
 * served here: the state of ConnectivityManager's active network (needs ACCESS_NETWORK_STATE).
 * The obfuscated a()/b()/c() that ApiCallback calls are connected / 4G (LTE) / Wi-Fi.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Same as {@link #isConnected()}. */
    public static boolean a() {
        return isConnected();
    }

    /** Whether the active network is a connected mobile network of type LTE (4G). */
    public static boolean b() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /** Same as {@link #isWifiConnected()}. */
    public static boolean c() {
        return isWifiConnected();
    }

    private static NetworkInfo activeNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
