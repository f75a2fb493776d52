package org.android.agoo.huawei;

import android.app.Application;

/**
 * Stand-in for Umeng's Huawei channel (org.android.agoo.huawei), not served here: there is no
 * Huawei push service on this machine, so register only records that it was called.
 */
public class HuaWeiRegister {

    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static synchronized void register(Application application) {
        registered = true;
    }
}
