package com.tuya.smart.sdk.api;

import java.util.Map;

/** Stand-in for the Tuya device SDK's IDeviceListener: what a device reports. */
public interface IDeviceListener {
    /** The data points that changed, with their new values. */
    void onDpUpdate(String devId, Map<String, Object> dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
