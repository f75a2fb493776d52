package com.magiccloud.systemlibrary.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.magiccloud.systemlibrary.common.CommonApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for magiccloud systemlibrary's Utils (com.magiccloud.systemlibrary.util), not served
 * here: keeps the Application handed to {@link #init} and tracks the app's activities through
 * Application.ActivityLifecycleCallbacks, so that {@link ActivityUtil#getTopActivity()} can answer.
 */
public final class Utils {

    private static Application app;
    /** Live activities, oldest first; the last one is the one most recently resumed or created. */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private Utils() {
    }

    public static void init(Application application) {
        if (application == null || application == app) {
            return;
        }
        app = application;
        synchronized (ACTIVITIES) {
            ACTIVITIES.clear();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    /** The Application given to init, or the app's CommonApplication while init has not run yet. */
    public static Application getApp() {
        return app != null ? app : CommonApplication.getInstance();
    }

    /** Same as {@link #getApp()} (the obfuscated name ApiCallback calls). */
    public static Application a() {
        return getApp();
    }

    static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITIES.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
            return null;
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.add(activity);
        }
    }
}
