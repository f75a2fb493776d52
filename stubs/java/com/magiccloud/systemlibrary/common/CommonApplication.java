package com.magiccloud.systemlibrary.common;

import android.content.Context;

import com.selmenix.mobilesp.crossapp.BaseApplication;

/**
 * Stand-in for magiccloud systemlibrary's CommonApplication (not served): the app's Application
 * base class, holding the process-wide instance. It extends the crossapp BaseApplication so that
 * the app's one Application class also sets the instance that the storage code reads.
 */
public class CommonApplication extends BaseApplication {

    private static CommonApplication instance;

    public static CommonApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Set before the subclass's onCreate body runs: its static initialisers read it.
        instance = this;
        super.onCreate();
    }
}
