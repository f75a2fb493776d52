package com.tuya.smart.home.sdk.builder;

import android.content.Context;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;

/**
 * Stand-in for the Tuya device SDK's TuyaCameraActivatorBuilder: the network (SSID and password) a
 * camera is to join, the home's pairing token, the timeout in seconds and the listener.
 */
public class TuyaCameraActivatorBuilder {

    private Context context;
    private String ssid;
    private String password;
    private String token;
    private long timeOut;
    private ITuyaSmartCameraActivatorListener listener;

    public TuyaCameraActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TuyaCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public TuyaCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public TuyaCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public TuyaCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaCameraActivatorBuilder setListener(ITuyaSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartCameraActivatorListener getListener() {
        return listener;
    }
}
