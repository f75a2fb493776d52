package org.android.agoo.xiaomi;

import android.content.Context;

/**
 * Stand-in for Umeng's Xiaomi channel (org.android.agoo.xiaomi), not served here: there is no
 * Xiaomi push service on this machine, so register only records that it was called and with what.
 */
public class MiPushRegistar {

    private static boolean registered;
    private static String appId;
    private static String appKey;

    private MiPushRegistar() {
    }

    public static synchronized void register(Context context, String id, String key) {
        registered = true;
        appId = id;
        appKey = key;
    }
}
