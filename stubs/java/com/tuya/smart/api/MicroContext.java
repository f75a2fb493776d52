package com.tuya.smart.api;

import com.tuya.smart.android.base.TuyaSmartSdk;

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

    public static android.app.Application getApplication() {
        return TuyaSmartSdk.getApplication();
    }
}
