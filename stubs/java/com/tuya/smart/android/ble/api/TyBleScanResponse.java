package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya device SDK's TyBleScanResponse: hears each device a Bluetooth scan finds. */
public interface TyBleScanResponse {
    void onResult(ScanDeviceBean bean);
}
