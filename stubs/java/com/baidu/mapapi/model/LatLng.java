package com.baidu.mapapi.model;

/**
 * Stand-in for Baidu map's LatLng (the map SDK cannot be had here): a point in the coordinate type
 * set with SDKInitializer.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
