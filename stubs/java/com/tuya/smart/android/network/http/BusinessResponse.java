package com.tuya.smart.android.network.http;

/**
 * Stand-in for the Tuya device SDK's BusinessResponse (not served here): the cloud's answer to a
 * business call, with its error code and message.
 */
public class BusinessResponse {

    private String errorCode;
    private String errorMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
