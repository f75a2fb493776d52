/*
 * Empty implementation of the map SDK's route-plan listener, with one no-op per route kind, so an
 * anonymous subclass needs to write only the callback for the search it started.
 */
package com.lorderen.app.web.util;

import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

/**
 * A route search listener that ignores every answer: callers override the one they ask for
 * (driving) and call super first.
 */
public class DrivingRouteListener implements OnGetRoutePlanResultListener {
    /**
     * Results of other route kinds are dropped here without any look at their error state.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    /**
     * This callback is empty too, so a subclass that doesn't override it never sees the driving
     * result. Calling super from an override does nothing.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
