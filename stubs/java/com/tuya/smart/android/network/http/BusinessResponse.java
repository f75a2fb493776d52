package com.tuya.smart.android.network.http;

/**
 * Stand-in for the Tuya device SDK's BusinessResponse (not served here): the cloud's answer to a
 * business call, whether it succeeded, with its error code and message.
 */
public class BusinessResponse {

    private final boolean success;
    private final String errorCode;
    private final String errorMsg;

    public BusinessResponse(boolean success, String errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
