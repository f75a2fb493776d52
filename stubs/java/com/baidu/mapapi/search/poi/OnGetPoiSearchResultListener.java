package com.baidu.mapapi.search.poi;

/** Stand-in for Baidu search's OnGetPoiSearchResultListener: answers of a PoiSearch. */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    /** Detail searches are not made by the app: the stand-in never calls the detail or indoor answers. */
    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
