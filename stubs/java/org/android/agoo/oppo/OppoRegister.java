package org.android.agoo.oppo;

import android.content.Context;

/**
 * Stand-in for Umeng's OPPO channel (org.android.agoo.oppo), not served here: there is no OPPO
 * push service on this machine, so register only records that it was called and with what.
 */
public class OppoRegister {

    private static boolean registered;
    private static String appKey;
    private static String appSecret;

    private OppoRegister() {
    }

    public static synchronized void register(Context context, String key, String secret) {
        registered = true;
        appKey = key;
        appSecret = secret;
    }
}
