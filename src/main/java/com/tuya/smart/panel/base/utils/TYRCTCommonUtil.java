/*
 * Forwards a named event and its payload from native code to the JavaScript side of a panel's
 * React app.
 */
package com.tuya.smart.panel.base.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** Helpers for a panel's React app. */
public class TYRCTCommonUtil {

    /** Emits the device event to the app's JavaScript; dropped when the app has no context yet. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // A null context means the bridge is not up yet; the event is lost, not queued.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
