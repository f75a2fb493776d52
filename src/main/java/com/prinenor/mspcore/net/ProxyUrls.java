/*
 * Builds access-gate URLs that route a call to a named app's service, with the target path passed
 * as a query parameter.
 */
package com.prinenor.mspcore.net;

import com.selmenix.mobilesp.crossapp.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProxyUrls {

    public static String baseUrl = AppConfig.getAccessGate();
    public static String accessServerPath = "access-server";

    public static String buildProxyUrl(String appName, String targetPathInfo) {
        try {
            // Encoding stops the target path's slashes and query characters from breaking the
            // outer query string; for example, /a/b becomes %2Fa%2Fb.
            targetPathInfo = URLEncoder.encode(targetPathInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return AppConfig.getAccessGate()+accessServerPath + "/proxyClientInvoke?appName=" + appName + "&reqType=service&targetPathInfo=" + targetPathInfo;
    }
}
