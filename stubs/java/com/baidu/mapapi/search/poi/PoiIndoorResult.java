package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu search's PoiIndoorResult (the search service cannot be had here); named by the listener only. */
public class PoiIndoorResult extends SearchResult {
}
