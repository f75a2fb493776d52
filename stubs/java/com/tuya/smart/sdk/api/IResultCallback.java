package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's IResultCallback: success or an error code and message. */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
