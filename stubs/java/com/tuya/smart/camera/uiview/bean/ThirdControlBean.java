package com.tuya.smart.camera.uiview.bean;

/**
 * Stand-in for the Tuya device SDK's ThirdControlBean (its IPC framework cannot be had here): a
 * third-party service that can control the user's devices, with the page that links it.
 */
public class ThirdControlBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
