package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's request instance (TuyaHomeSdk.getRequestInstance()): calls of
 * the cloud's API by name. The stand-in's cloud answers "tuya.m.qrcode.parse" (version "4.0",
 * {code}); any other API answers onError.
 */
public interface ITuyaRequest {

    /** The data as a JSON string when clazz is String, else parsed into clazz; on the main looper. */
    <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, Object> postData,
                                              Class<T> clazz, ITuyaDataCallback<T> callback);
}
