package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya device SDK's User: the logged-in account (its user name is the uid). */
public class User {

    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
