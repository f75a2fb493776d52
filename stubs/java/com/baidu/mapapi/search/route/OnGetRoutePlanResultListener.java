package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu search's OnGetRoutePlanResultListener: answers of a RoutePlanSearch. The app
 * makes driving searches only: the stand-in never calls the other answers.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
