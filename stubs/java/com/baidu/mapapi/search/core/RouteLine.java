package com.baidu.mapapi.search.core;

/** Stand-in for Baidu search's RouteLine (the search service cannot be had here): one route found. */
public class RouteLine {
    private int distance;

    /** Length of the route in metres. */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
