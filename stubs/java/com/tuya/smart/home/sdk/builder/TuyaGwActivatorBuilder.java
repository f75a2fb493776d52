package com.tuya.smart.home.sdk.builder;

import android.content.Context;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Stand-in for the Tuya device SDK's TuyaGwActivatorBuilder: what a wired gateway pairs with, the
 * home's pairing token, the timeout in seconds and the listener that hears the steps.
 */
public class TuyaGwActivatorBuilder {

    private String token;
    private long timeOut;
    private Context context;
    private ITuyaSmartActivatorListener listener;

    public TuyaGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public TuyaGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaGwActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TuyaGwActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public Context getContext() {
        return context;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
