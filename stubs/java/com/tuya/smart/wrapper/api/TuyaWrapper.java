package com.tuya.smart.wrapper.api;

import android.app.Application;

import com.tuya.smart.api.service.RouteEventListener;

/**
 * Stand-in for the Tuya device SDK's TuyaWrapper (its module framework cannot be had here):
 * init keeps the application and the route listener.
 */
public class TuyaWrapper {

    private static Application application;
    private static RouteEventListener routeEventListener;

    public static void init(Application app, RouteEventListener listener) {
        application = app;
        routeEventListener = listener;
    }

    /** The route listener init was given, or null. */
    public static RouteEventListener getRouteEventListener() {
        return routeEventListener;
    }
}
