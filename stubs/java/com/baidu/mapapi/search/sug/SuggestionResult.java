package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for Baidu search's SuggestionResult: the places suggested for a keyword (null with
 * RESULT_NOT_FOUND when there are none).
 */
public class SuggestionResult extends SearchResult {

    /** One suggestion: key is the place's name, district its area, pt its point. */
    public static class SuggestionInfo {
        /**
         * Baidu's SuggestionInfo also has fields such as uid and address, which this one lacks.
         */
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        super(suggestions == null || suggestions.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        this.suggestions = suggestions == null || suggestions.isEmpty() ? null : suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
