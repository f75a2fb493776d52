/*
 * Gives event names as strings and writes launch options and timings to the debug log under one
 * tag; nothing is sent anywhere.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;

/** Statistics of the panels: logged, as no statistics service is in the app. */
public class StatServiceManager {

    private static final String TAG = "StatServiceManager";

    public static String tyEvent_PANEL_BRIDGE_STARTUP_DURATION() {
        return "PANEL_BRIDGE_STARTUP_DURATION";
    }

    public static String tyEvent10000201() {
        return "10000201";
    }

    public static void eventLaunchOption(Bundle launchOptions) {
        L.d(TAG, "launch options: " + launchOptions);
    }

    /** The time since startTime, in ms, under the event id. */
    public static void panelProfileLog(Activity activity, long startTime, String type, String eventId) {
        // The elapsed time is taken at the call: a startTime of 1000 and a call at 1250 log 250
        // ms.
        L.d(TAG, eventId + " (" + type + "): " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
