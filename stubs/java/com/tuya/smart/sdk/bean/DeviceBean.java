package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya device SDK's DeviceBean (not served here): a device of a home. */
public class DeviceBean {

    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
