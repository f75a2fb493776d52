package com.tuya.smart.api.router;

import com.tuya.smart.api.service.RouteEventListener;
import com.tuya.smart.wrapper.api.TuyaWrapper;

/**
 * Stand-in for the Tuya device SDK's UrlRouter (its module framework cannot be had here): opens a
 * route through the module apps that registered it. No module app registers routes here, so every
 * route fails and the route listener given to TuyaWrapper.init hears it.
 */
public class UrlRouter {

    /** The error code of a route no module app opens. */
    public static final int ROUTE_NOT_FOUND = 1;

    public static void execute(UrlBuilder urlBuilder) {
        RouteEventListener listener = TuyaWrapper.getRouteEventListener();
        if (listener != null) {
            listener.onFaild(ROUTE_NOT_FOUND, urlBuilder);
        }
    }
}
