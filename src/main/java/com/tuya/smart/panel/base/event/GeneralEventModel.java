/*
 * Immutable pair set once in the constructor; RNPanelEventManager.generalEvent sends data to the
 * React app under eventName.
 */
package com.tuya.smart.panel.base.event;

import com.facebook.react.bridge.WritableMap;

/** A general event for a panel: a name and its data, handed on to the panel's React app. */
public class GeneralEventModel {

    private final String eventName;
    private final WritableMap data;

    public GeneralEventModel(String eventName, WritableMap data) {
        this.eventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public WritableMap getData() {
        return data;
    }
}
