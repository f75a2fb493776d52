package com.tuya.smart.home.sdk.callback;

/** Stand-in for the Tuya device SDK's ITuyaResultCallback: a result, or an error code and message. */
public interface ITuyaResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
