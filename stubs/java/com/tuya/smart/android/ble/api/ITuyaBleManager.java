package com.tuya.smart.android.ble.api;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's Bluetooth manager (TuyaHomeSdk.getBleManager()): pairs the
 * Bluetooth devices registered with the stand-in and updates their firmware. Callbacks come on
 * the main looper.
 */
public interface ITuyaBleManager {

    /** Pairs the device of the uuid into the home. */
    void startBleConfig(long homeId, String uuid, Map<String, Object> params, ITuyaBleConfigListener listener);

    /** Ends a pairing of the uuid not yet answered. */
    void stopBleConfig(String uuid);

    /** Whether the paired device is a Bluetooth device in the phone's range. */
    boolean isBleLocalOnline(String devId);

    /** Asks that the devices (ids joined by ',') be connected when in range; they are at once here. */
    void addScanLinkTaskIds(String devIds);

    /** Writes the firmware file at path to the paired device of the uuid, reporting progress. */
    void startBleOta(String uuid, int type, String version, String path, OnBleUpgradeListener listener);
}
