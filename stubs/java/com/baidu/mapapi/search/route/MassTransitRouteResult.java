package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for Baidu search's MassTransitRouteResult: the app makes no such search, so none is answered. */
public class MassTransitRouteResult extends SearchResult {
}
