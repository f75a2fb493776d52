package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;

/**
 * Stand-in for the Tuya device SDK's TuyaSdk (not served here): the running application and the
 * SDK's event bus.
 */
public class TuyaSdk {

    private static final TuyaEventBus EVENT_BUS = new TuyaEventBus();

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }

    public static TuyaEventBus getEventBus() {
        return EVENT_BUS;
    }
}
