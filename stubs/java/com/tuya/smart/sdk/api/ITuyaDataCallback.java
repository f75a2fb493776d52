package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's ITuyaDataCallback: a cloud request's data, or why not. */
public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
