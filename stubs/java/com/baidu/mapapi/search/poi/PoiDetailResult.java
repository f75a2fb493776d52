package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu search's PoiDetailResult (the search service cannot be had here); named by the listener only. */
public class PoiDetailResult extends SearchResult {
}
