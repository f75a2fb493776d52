package com.tuya.smart.sdk.api;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's ITuyaDevice (TuyaHomeSdk.newDeviceInstance(devId)): one paired
 * device. Callbacks come on the main looper.
 */
public interface ITuyaDevice {

    /** Sets the device's data points; on success every registered listener hears onDpUpdate. */
    void publishCommands(Map<String, Object> dps, IResultCallback callback);

    /** This handle's listener (a second call replaces the first). */
    void registerDeviceListener(IDeviceListener listener);

    void unRegisterDevListener();

    /** Releases the handle: its listener hears nothing more. */
    void onDestroy();
}
