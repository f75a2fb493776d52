/*
 * Has getters only and is read from JSON. subFlag is typed Object, so any JSON value can land
 * there. rtnData, or the accessToken inside it, is null when the reply lacks them.
 */
package com.lorderen.app.nxepsc.bean;

/**
 * The whole /user/accessToken reply: its sub flag and, in rtnData, the new access token.
 */
public class UserAccessToken {
    private Object subFlag;
    private RtnData rtnData;

    public Object getSubFlag() {
        return subFlag;
    }

    public RtnData getRtnData() {
        return rtnData;
    }

    public static class RtnData {
        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
