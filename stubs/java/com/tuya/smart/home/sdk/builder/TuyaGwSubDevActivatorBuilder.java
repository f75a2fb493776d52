package com.tuya.smart.home.sdk.builder;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

/**
 * Stand-in for the Tuya device SDK's TuyaGwSubDevActivatorBuilder: the gateway (devId) that pairs
 * a sub-device into its home, the timeout in seconds and the listener that hears the steps.
 */
public class TuyaGwSubDevActivatorBuilder {

    private String devId;
    private long timeOut;
    private ITuyaSmartActivatorListener listener;

    public TuyaGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public TuyaGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public TuyaGwSubDevActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
