package com.tuya.smart.api;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.service.MicroServiceManager;

/**
 * Stand-in for the Tuya device SDK's MicroContext (not served here): the micro-app framework's
 * context, whose launcher application is the running application.
 */
public class MicroContext {

    public static LauncherApplicationAgent getLauncherApplicationAgent() {
        return new LauncherApplicationAgent();
    }

    /** The launcher application as the framework sees it. */
    public static class LauncherApplicationAgent {

        public String getPackageName() {
            return TuyaSmartSdk.getApplication().getPackageName();
        }
    }

    public static MicroServiceManager getServiceManager() {
        return MicroServiceManager.getInstance();
    }

    public static Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }
}
