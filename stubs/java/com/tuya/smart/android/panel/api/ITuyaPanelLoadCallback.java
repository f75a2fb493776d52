package com.tuya.smart.android.panel.api;

/** Stand-in for the Tuya device SDK's ITuyaPanelLoadCallback: the loading of a device's panel. */
public interface ITuyaPanelLoadCallback {
    void onStart(String devId);

    void onProgress(String devId, int progress);

    void onSuccess(String devId);

    void onError(String devId, int errorCode, String errorMsg);
}
