package com.tuya.smart.sdk.api;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's ITuyaDevice (TuyaHomeSdk.newDeviceInstance(devId)): one paired
 * device. Callbacks come on the main looper.
 */
public interface ITuyaDevice {

    /** Sets the device's data points; on success every registered listener hears onDpUpdate. */
    void publishCommands(Map<String, Object> dps, IResultCallback callback);

    /** As publishCommands, the data points given as a JSON object string. */
    void publishDps(String dps, IResultCallback callback);

    /** Renames the device; its listeners hear onDevInfoUpdate. */
    void renameDevice(String name, IResultCallback callback);

    /** Removes the device from its home with its timers; its listeners hear onRemoved. */
    void removeDevice(IResultCallback callback);

    /** This handle's listener that hears data points as JSON (a second call replaces the first). */
    void registerDevListener(IDevListener listener);

    /** This handle's listener (a second call replaces the first). */
    void registerDeviceListener(IDeviceListener listener);

    /** Drops both of this handle's listeners. */
    void unRegisterDevListener();

    /** Releases the handle: its listener hears nothing more. */
    void onDestroy();
}
