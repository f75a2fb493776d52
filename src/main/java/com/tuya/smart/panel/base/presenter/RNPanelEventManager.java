/*
 * Bridge from native panel events to the React app. Every method passes the stored context, an
 * event name and an optional payload to TYRCTCommonUtil.sendEvent. The context is the only state:
 * set it once React is running, and onDestroy clears it.
 */
package com.tuya.smart.panel.base.presenter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * Sends a panel's native events to its React app as device events. Until the React context is set,
 * and after onDestroy, events are dropped.
 */
public class RNPanelEventManager {

    public static final String EVENT_ENTER_BACKGROUND = "enterBackground";
    public static final String EVENT_ENTER_FOREGROUND = "enterForeground";
    public static final String EVENT_ALARM_TIMER_UPDATE = "alarmTimerUpdate";
    public static final String EVENT_BLUETOOTH_CHANGE = "bluetoothChange";

    /**
     * Null before setReactContext and after onDestroy; setting it again resumes sending.
     */
    private ReactContext mReactContext;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    public void sendEnterBackgroundEvent() {
        // The background and foreground events carry no payload, only their names.
        TYRCTCommonUtil.sendEvent(mReactContext, EVENT_ENTER_BACKGROUND, null);
    }

    public void sendEnterForegroundEvent() {
        TYRCTCommonUtil.sendEvent(mReactContext, EVENT_ENTER_FOREGROUND, null);
    }

    public void alarmTimerUpdate() {
        // Carries no timer data; the name alone tells the app that timers changed.
        TYRCTCommonUtil.sendEvent(mReactContext, EVENT_ALARM_TIMER_UPDATE, null);
    }

    /** The event goes to the app under its own name, with its data. */
    public void generalEvent(GeneralEventModel event) {
        // The name comes from the event, not from the constants above, so the app must listen for
        // that exact name.
        TYRCTCommonUtil.sendEvent(mReactContext, event.getEventName(), event.getData());
    }

    /** {state: isOpen} */
    public void notifyBluetoothChanged(boolean isOpen) {
        // A fresh map is made on each call, so every event gets its own payload.
        WritableMap map = Arguments.createMap();
        map.putBoolean("state", isOpen);
        TYRCTCommonUtil.sendEvent(mReactContext, EVENT_BLUETOOTH_CHANGE, map);
    }

    public void onDestroy() {
        mReactContext = null;
    }
}
