package com.tuya.smart.home.sdk;

import android.content.Context;

import com.tuya.smart.sdk.api.INeedLoginListener;

/**
 * Stand-in for the Tuya device SDK's TuyaHomeSdk (the device cloud cannot be had here): keeps
 * the session-expired listener and the debug flag the app sets. needLogin is the cloud's side:
 * it tells the app that its session has expired.
 */
public class TuyaHomeSdk {

    private static INeedLoginListener needLoginListener;
    private static boolean debugMode;

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The device cloud ends the session: the app's listener hears it. */
    public static void needLogin(Context context) {
        if (needLoginListener != null) {
            needLoginListener.onNeedLogin(context);
        }
    }
}
