package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * Stand-in for React Native's DeviceEventManagerModule (the engine cannot run here): only its
 * JavaScript side, the emitter of device events, is used.
 */
public class DeviceEventManagerModule {

    /** The JavaScript module that hands a named event with its data to the app's listeners. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
