package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Stand-in for the Tuya device SDK's ITuyaSmartActivatorListener: hears a pairing's steps
 * ("device_find" with the device id, "device_bind_success" with the DeviceBean), then its end.
 */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}
