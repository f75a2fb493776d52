package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's IDevListener: what a device reports, its data points as JSON. */
public interface IDevListener {
    /** The data points that changed, as a JSON object of dp id to value. */
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
