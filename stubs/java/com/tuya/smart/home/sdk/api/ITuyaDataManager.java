package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** Stand-in for the Tuya device SDK's data instance (TuyaHomeSdk.getDataInstance()): what the app knows at once. */
public interface ITuyaDataManager {

    /** The logged-in user's device as the cloud holds it now, or null for none. */
    DeviceBean getDeviceBean(String devId);
}
