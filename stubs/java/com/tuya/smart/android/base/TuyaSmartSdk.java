package com.tuya.smart.android.base;

import android.app.Application;

import com.selmenix.mobilesp.crossapp.BaseApplication;

/**
 * Stand-in for the Tuya device SDK's TuyaSmartSdk (not served here): hands out the running
 * Application, which the app's Application (through BaseApplication) registers in its onCreate.
 */
public class TuyaSmartSdk {

    public static Application getApplication() {
        return BaseApplication.getInstance();
    }
}
