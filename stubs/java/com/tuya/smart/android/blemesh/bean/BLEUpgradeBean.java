package com.tuya.smart.android.blemesh.bean;

/**
 * Stand-in for the Tuya device SDK's BLEUpgradeBean: a firmware of one type offered to a device,
 * with the version the device runs now; upgradeStatus is 1 when the offered version differs.
 */
public class BLEUpgradeBean {

    private int type;
    private String currentVersion;
    private String version;
    private String url;
    private int upgradeStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
