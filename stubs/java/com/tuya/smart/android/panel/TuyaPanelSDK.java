package com.tuya.smart.android.panel;

import android.app.Application;

/**
 * Stand-in for the Tuya device SDK's TuyaPanelSDK (the panel framework cannot be had here):
 * init keeps the application and the app key and secret it is given.
 */
public class TuyaPanelSDK {

    private static Application application;
    private static String appKey;
    private static String appSecret;

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }
}
