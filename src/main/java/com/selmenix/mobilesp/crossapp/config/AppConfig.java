/*
 * Caches app settings in static fields, loading each from PrefsUtil on first use and writing it
 * back on every set. An empty cached value counts as not loaded, so a getter reads PrefsUtil again
 * on each call until it gets a non-empty value. getRootPath falls back to the app's private files
 * directory when no root path is stored, so BaseApplication.onCreate must have run before its
 * first call.
 */
package com.selmenix.mobilesp.crossapp.config;

import com.prinenor.mspcore.net.PrefsUtil;
import com.selmenix.mobilesp.crossapp.BaseApplication;

/**
 * 
 * <br>
 * <b>功能：</b>全局配置<br>
 */
public class AppConfig {
	
	private static String rootPath;
    private static String workspaceId = "";
    
    private static String appId = "";
    private static String accessGate = "";
    
    private static String cachedToken = "";
    private static String cachedSecret = "";
    
    public static String getAccessGate() {
    	if(null == accessGate || accessGate.isEmpty()) {
    		accessGate = PrefsUtil.getConfigValue("MSP_ACCESS_GATE");
    	}
    	return accessGate;
    }
    
    /**
     * The cache is set first, so a later getAccessGate returns this value without reading
     * PrefsUtil unless it is empty.
     */
    public static void setAccessGate(String gate) {
        accessGate = gate;
        PrefsUtil.setConfigValue("MSP_ACCESS_GATE", accessGate);
    }
    
    public static String getAppId() {
    	if(null == appId || appId.isEmpty()) {
    		appId = PrefsUtil.getConfigValue("MSP_APP_ID");
    	}
    	return appId;
    }
    
    public static void setAppId(String id) {
        appId = id;
        PrefsUtil.setConfigValue("MSP_APP_ID", appId);
    }

    public static String getRootPath() {
    	if(null != rootPath && !rootPath.isEmpty()) {
    		return rootPath;
    	} 
    	
    	// The files-directory fallback is only cached here and is not written back to PrefsUtil.
    	if(PrefsUtil.getConfigValue("MSP_ROOT_PATH").isEmpty()) {
    		rootPath = BaseApplication.getInstance().getFilesDir().getPath();
        } else {
        	rootPath = PrefsUtil.getConfigValue("MSP_ROOT_PATH");
        }
        return rootPath;
    }
    
    public static String getWorkspaceId() {
        if(null == workspaceId || workspaceId.isEmpty()) {
        	workspaceId = PrefsUtil.getConfigValue("MSP_WORKSPACE_ID");
        }
        return workspaceId;
    }

    public static void setWorkspaceId(String id) {
        workspaceId = id;
        PrefsUtil.setConfigValue("MSP_WORKSPACE_ID", workspaceId);
    }

}
