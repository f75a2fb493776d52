package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

/**
 * Stand-in for the Tuya device SDK's ActivatorBuilder: what a Wi-Fi activator pairs with, the
 * network (SSID and password) the device is to join, the home's pairing token, the mode, the
 * timeout in seconds and the listener that hears the steps.
 */
public class ActivatorBuilder {

    private String ssid;
    private Context context;
    private String password;
    private ActivatorModelEnum activatorModel;
    private long timeOut;
    private String token;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    /** Seconds. */
    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public Context getContext() {
        return context;
    }

    public String getPassword() {
        return password;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getToken() {
        return token;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
