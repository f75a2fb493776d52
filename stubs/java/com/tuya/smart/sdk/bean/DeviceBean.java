package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's DeviceBean (not served here): a device of a home, with its
 * name, data points and whether it is online. The stand-in's cloud holds no product schemas, so
 * its devices have no product bean.
 */
public class DeviceBean {

    public String devId;
    public Map<String, Object> dps;
    private String name;
    private Boolean isOnline;
    private ProductBean productBean;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /** 5 for a Bluetooth device. */
    private int ability;
    private boolean isLocalOnline;
    private boolean bleMesh;
    private String productId;
    private String appRnVersion;

    public int getAbility() {
        return ability;
    }

    /** Whether the phone reaches the device on the local network. */
    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public String getProductId() {
        return productId;
    }

    /** The React Native version of the device's panel. */
    public String getAppRnVersion() {
        return appRnVersion;
    }
}
