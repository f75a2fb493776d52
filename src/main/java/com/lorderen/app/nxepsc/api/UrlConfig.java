/*
 * Holds the server base URL, chosen once from the value m.a returns for "ENV", and the fixed H5
 * page URLs.
 */
package com.lorderen.app.nxepsc.api;

import com.magiccloud.systemlibrary.util.m;

public class UrlConfig {

    /**
     * Computed once when the class initializes; the field is not final, so other code can still
     * reassign it.
     */
    public static String baseUrl = resolveBaseUrl();

    public static String userAgreementUrl = "http://203.0.113.10:18099/h5/app-article/app-user-agreement/index.html";
    /** The H5 page of the main screen's home tab (config H5_HOME_URL). */
    public static String homeUrl = m.a("H5_HOME_URL");

    public static String privacyPolicyUrl = "http://203.0.113.10:18099/h5/app-article/app-privacy-policy/index.html";

    /**
     * "test", "develop" and "produce" map to fixed URLs and "local" uses m.a("BASE_URL"); any
     * other value returns "". A null value would make the String switch throw NullPointerException
     * during class initialization.
     */
    public static String resolveBaseUrl() {
        String url = "";
        switch (m.a("ENV")) {
            case "test":
                url = "http://203.0.113.20:18099/nxdl-server/app";
                break;
            case "develop":
                url = "http://203.0.113.30:9080/nxdl-server/app";
                break;
            case "produce":
                url = "http://203.0.113.10:18099/nxdl-server/app";
                break;
            case "local":
                url = m.a("BASE_URL");
                break;
            default:
                break;
        }
        return url;
    }
}
