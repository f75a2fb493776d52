package com.baidu.mapapi.search.geocode;

/** Stand-in for Baidu search's OnGetGeoCoderResultListener: answers of a GeoCoder. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
