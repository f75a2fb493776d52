/*
 * Has getters only and is filled from JSON. Every field is a string that stays null when the entry
 * lacks it, so the handling of a tap must allow for a null clickType or clickUrl.
 */
package com.lorderen.app.nxepsc.bean;

/**
 * One entry of the personal menu, as /ad/list returns it for APP_PERSONAL_LIST: its title, icon
 * URL, and what a tap opens.
 */
public class UserIconBean {
    private String adTitle;
    private String adSelectedUrl;
    private String clickType;
    private String clickUrl;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdSelectedUrl() {
        return adSelectedUrl;
    }

    public String getClickType() {
        return clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
