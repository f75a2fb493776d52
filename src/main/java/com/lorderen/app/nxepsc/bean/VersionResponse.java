/*
 * Has getters only and is read from JSON. versionCode is an int that reads 0 when absent. isForce
 * is a string, so it is compared with "1" rather than read as a boolean.
 */
package com.lorderen.app.nxepsc.bean;

/**
 * The newest Android build, as /user/androidVersion returns it in rtnData.
 */
public class VersionResponse {
    private int versionCode;
    private String downloadUrl;
    /** "1" when the update may not be put off. */
    private String isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIsForce() {
        return isForce;
    }
}
