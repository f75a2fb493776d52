package com.tuya.smart.android.panel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;

/**
 * Stand-in for the Tuya device SDK's TuyaPanelSDK (the panel framework cannot be had here):
 * init keeps the application and the app key and secret it is given; a panel never loads, so
 * opening one answers its callback's onError on the main looper and no panel activity is current.
 */
public class TuyaPanelSDK {

    /** The error code a panel that cannot load answers with. */
    public static final int PANEL_UNAVAILABLE = -1;

    private static Application application;
    private static String appKey;
    private static String appSecret;
    private static final PanelInstance PANEL = new PanelInstance();

    public static void init(Application app, String key, String secret) {
        application = app;
        appKey = key;
        appSecret = secret;
    }

    public static PanelInstance getPanelInstance() {
        return PANEL;
    }

    /** The panel activity in front; none, as no panel opens here. */
    public static Activity getCurrentActivity() {
        return null;
    }

    /** The panel framework's entry: opens device panels and keeps the menu listener. */
    public static final class PanelInstance {

        private ITuyaPressedRightMenuListener rightMenuListener;

        public void gotoPanelViewControllerWithDevice(Context context, long homeId, String devId,
                                                      ITuyaPanelLoadCallback callback) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onError(devId, PANEL_UNAVAILABLE, "the device panel cannot be loaded here"));
        }

        public void setPressedRightMenuListener(ITuyaPressedRightMenuListener listener) {
            rightMenuListener = listener;
        }
    }
}
