package com.tuya.smart.android.ble.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya device SDK's ITuyaBleConfigListener: the end of a Bluetooth pairing. */
public interface ITuyaBleConfigListener {
    void onSuccess(DeviceBean devResp);

    void onFail(String errorCode, String errorMsg, Object handle);
}
