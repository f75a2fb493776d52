package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for Baidu search's PoiResult (the search service cannot be had here): the places found,
 * or null with RESULT_NOT_FOUND when there are none.
 */
public class PoiResult extends SearchResult {
    /**
     * Only the list of places is kept; Baidu's PoiResult also reports totals and page numbers.
     */
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        super(pois == null || pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.pois = pois == null || pois.isEmpty() ? null : pois;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    @Override
    public String toString() {
        return "PoiResult: error = " + error + "; pois = " + pois;
    }
}
