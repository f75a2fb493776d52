package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for Baidu search's PoiNearbySearchOption: a keyword search around a point. The radius is
 * in metres (Baidu's default 1000); an answer holds at most pageCapacity places (Baidu's default 10).
 */
public class PoiNearbySearchOption {
    LatLng location;
    String keyword;
    int radius = 1000;
    /**
     * Fixed at 10 here; the real option has a pageCapacity setter.
     */
    int pageCapacity = 10;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
