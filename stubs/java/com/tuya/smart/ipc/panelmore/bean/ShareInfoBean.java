package com.tuya.smart.ipc.panelmore.bean;

/**
 * Stand-in for the Tuya device SDK's ShareInfoBean (its IPC framework cannot be had here): who a
 * device belongs to, by the owner's account name.
 */
public class ShareInfoBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
