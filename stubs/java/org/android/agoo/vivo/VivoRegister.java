package org.android.agoo.vivo;

import android.content.Context;

/**
 * Stand-in for Umeng's vivo channel (org.android.agoo.vivo), not served here: there is no vivo
 * push service on this machine, so register only records that it was called.
 */
public class VivoRegister {

    private static boolean registered;

    private VivoRegister() {
    }

    public static synchronized void register(Context context) {
        registered = true;
    }
}
