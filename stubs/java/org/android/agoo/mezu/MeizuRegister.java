package org.android.agoo.mezu;

import android.content.Context;

/**
 * Stand-in for Umeng's Meizu channel (org.android.agoo.mezu), not served here: there is no Meizu
 * push service on this machine, so register only records that it was called and with what.
 */
public class MeizuRegister {

    private static boolean registered;
    private static String appId;
    private static String appKey;

    private MeizuRegister() {
    }

    public static synchronized void register(Context context, String id, String key) {
        registered = true;
        appId = id;
        appKey = key;
    }
}
