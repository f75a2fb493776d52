package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu search's ReverseGeoCodeResult: the point asked about, the places around it,
 * and the regions (areas such as a campus or a housing estate) that hold it. The stand-in keeps no
 * regions, so that list is always empty.
 */
public class ReverseGeoCodeResult extends SearchResult {

    /** A region holding the point; regionTag is its category. */
    public static class PoiRegionsInfo {
        public String regionTag;
    }

    private final LatLng location;
    private final List<PoiInfo> poiList;
    private final List<PoiRegionsInfo> poiRegionsInfoList = new ArrayList<>();

    ReverseGeoCodeResult(LatLng location, List<PoiInfo> poiList) {
        this.location = location;
        this.poiList = poiList;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return poiRegionsInfoList;
    }
}
