package com.tuya.smart.sdk.bean;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's DeviceBean (not served here): a device of a home, with its
 * name, data points and whether it is online. The stand-in's cloud keeps products apart, by id
 * (TuyaCloudSetup.addProduct), so its devices have no product bean.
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

    /** Whether it is a Bluetooth mesh device; the stand-in's cloud pairs none. */
    public boolean isBleMesh() {
        return false;
    }

    private Boolean isLocalOnline = false;
    private Boolean isShare;
    private String localKey;
    private String productId;
    private Long time;
    private String pv;
    private String iconUrl;
    private String panelConfig;

    /** Whether the phone reaches the device on the local network; the stand-in's devices are reached through its cloud. */
    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    /** The id it advertised before pairing (a Wi-Fi device's devId), its product's id, its parent's devId. */
    private String uuid;
    private String meshId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    /** The address of the device's image. */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(String panelConfig) {
        this.panelConfig = panelConfig;
    }

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    /** 5 for a Bluetooth device; the stand-in's cloud reports none. */
    private int ability;
    private String appRnVersion;

    public int getAbility() {
        return ability;
    }

    /** The React Native version of the device's panel. */
    public String getAppRnVersion() {
        return appRnVersion;
    }
}
