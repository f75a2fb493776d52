package com.tuya.smart.android.ble.api;

/** Stand-in for the Tuya device SDK's ScanDeviceBean: a Bluetooth device in pairing mode, by its uuid. */
public class ScanDeviceBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
