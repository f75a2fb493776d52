package com.tuya.smart.camera.base.bean;

/**
 * Stand-in for the Tuya device SDK's CloudUrlBean (its IPC framework cannot be had here): one of
 * the cloud's service domains, by the key of its service (e.g. "ipc").
 */
public class CloudUrlBean {

    private String key;
    private String appDomain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }
}
