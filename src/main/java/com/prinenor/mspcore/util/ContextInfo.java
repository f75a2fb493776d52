/*
 * Builds one line of text from the device model, the OS release and the current network type.
 */
package com.prinenor.mspcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * The device and network a request was made from, as kept with each request log.
 */
public class ContextInfo {

    public static String describe(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give "none" as the network part.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        String net = network != null && network.isConnected() ? network.getTypeName() : "none";
        // Gives the model, then ";Android " with the release, then the type name such as "WIFI" or
        // "MOBILE".
        return Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + net;
    }
}
