package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's ITuyaActivatorGetToken: a home's pairing token, or why not. */
public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
