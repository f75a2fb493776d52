package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/** Stand-in for Baidu search's DrivingRouteResult: the routes found, or null with an error. */
public class DrivingRouteResult extends SearchResult {
    /**
     * With AMBIGUOUS_ROURE_ADDR this result offers no candidate addresses, unlike Baidu's, which
     * gives them through getSuggestAddrInfo().
     */
    private final List<RouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<RouteLine> routeLines) {
        super(error);
        this.routeLines = routeLines;
    }

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
