package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's IResultStatusCallback: success or an error code and message. */
public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
