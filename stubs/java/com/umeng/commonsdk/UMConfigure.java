package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng common SDK's UMConfigure (com.umeng.commonsdk): the analytics/push cloud
 * it reports to cannot be reached here, so pre-init and init only keep the arguments they are
 * given for the process.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context context;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    private UMConfigure() {
    }

    public static synchronized void preInit(Context ctx, String key, String chan) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = chan;
    }

    public static synchronized void init(Context ctx, String key, String chan, int type, String secret) {
        context = ctx.getApplicationContext();
        appKey = key;
        channel = chan;
        deviceType = type;
        pushSecret = secret;
    }
}
