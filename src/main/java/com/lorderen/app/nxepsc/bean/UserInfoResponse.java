/*
 * Serializable, so the whole profile can be written out and read back as one object. It has
 * getters only, and any field the reply omits stays null.
 */
package com.lorderen.app.nxepsc.bean;

import java.io.Serializable;

/**
 * The user's profile, as /user/userInfo returns it in rtnData and the app caches it.
 */
public class UserInfoResponse implements Serializable {
    private String mobile;
    private String nickName;
    /** Base64 image data. */
    private String avatar;
    private String gender;
    /** yyyy-MM-dd */
    private String birthday;

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }
}
