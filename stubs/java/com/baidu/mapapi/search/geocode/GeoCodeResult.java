package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu search's GeoCodeResult: the point of an address (null when not found). */
public class GeoCodeResult extends SearchResult {
    private final LatLng location;

    GeoCodeResult(LatLng location) {
        super(location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
