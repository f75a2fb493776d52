/*
 * Splits "plugin/method?jsonParameters=...&callbackid=..." into a four-element array of plugin
 * name, method name, parameters and callback id.
 */
package com.prinenor.mspbridgeplugin.webview;

public class UrlParser {
    public static String[] splitBridgeUrl(String url) {

        // The limit of 2 splits only at the first '?', so a '?' inside the parameters stays in the
        // query part.
        String[] pathAndQuery = url.split("\\?", 2);

        String[] pluginAndMethod = pathAndQuery[0].split("/", 2);
        String pluginName = pluginAndMethod[0];
        String methodName = pluginAndMethod[1];

        // With no "&callbackid=" in the query, index 1 below throws
        // ArrayIndexOutOfBoundsException; a URL with no '?' or no '/' fails the same way earlier.
        String[] parameterAndCallBackId = pathAndQuery[1].split("&callbackid=");
        String parameters = parameterAndCallBackId[0].replace("jsonParameters=", "");

        return new String[]{pluginName, methodName, parameters, parameterAndCallBackId[1]};
    }
}
