package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's ApiParams (not served here): one call of a cloud API by name
 * and version, with its post data and whether it needs the user's session.
 */
public class ApiParams {

    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }
}
