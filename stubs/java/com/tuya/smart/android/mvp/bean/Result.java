package com.tuya.smart.android.mvp.bean;

/**
 * Stand-in for the Tuya device SDK's Result (not served here): the outcome a model hands to its
 * presenter, an error code and message with an optional object.
 */
public class Result {

    public String error;
    public String errorCode;
    public Object obj;

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public String getError() {
        return error;
    }
}
