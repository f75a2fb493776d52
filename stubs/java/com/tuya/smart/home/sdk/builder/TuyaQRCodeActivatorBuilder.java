package com.tuya.smart.home.sdk.builder;

import android.content.Context;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Stand-in for the Tuya device SDK's TuyaQRCodeActivatorBuilder: the device (uuid, from its QR
 * code) to pair into the home, the timeout in seconds and the listener that hears the steps.
 */
public class TuyaQRCodeActivatorBuilder {

    private String uuid;
    private long homeId;
    private Context context;
    private long timeOut;
    private ITuyaSmartActivatorListener listener;

    public TuyaQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaQRCodeActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public long getHomeId() {
        return homeId;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
