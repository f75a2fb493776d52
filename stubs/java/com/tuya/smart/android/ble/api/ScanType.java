package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya device SDK's ScanType: which Bluetooth devices a scan looks for. */
public enum ScanType {
    SINGLE,
    NORMAL
}
