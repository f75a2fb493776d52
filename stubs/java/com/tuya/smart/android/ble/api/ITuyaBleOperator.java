package com.tuya.smart.android.ble.api;

/**
 * Stand-in for the Tuya device SDK's Bluetooth operator (TuyaHomeSdk.getBleOperator()): scans find
 * the Bluetooth devices registered with the stand-in that are not yet paired.
 */
public interface ITuyaBleOperator {

    /** Reports each device found on the main looper until timeoutMs passes or stopLeScan(). */
    void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response);

    void stopLeScan();
}
