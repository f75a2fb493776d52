package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya device SDK's OnBleUpgradeListener: a Bluetooth firmware update's progress and end. */
public interface OnBleUpgradeListener {
    /** Percent done, 0 to 100. */
    void onUpgrade(int percent);

    void onSuccess();

    void onFail(String errorCode, String error);
}
