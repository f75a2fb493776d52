/*
 * Stores the running Application in a static field on onCreate so code without a Context can reach
 * it; getInstance returns null before that.
 */
package com.selmenix.mobilesp.crossapp;

import android.app.Application;

/**
 * 
 * <br>
 * <b>功能：</b>Application基类<br>
 */
public class BaseApplication extends Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

}
