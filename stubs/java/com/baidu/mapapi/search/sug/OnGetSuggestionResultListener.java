package com.baidu.mapapi.search.sug;

/** Stand-in for Baidu search's OnGetSuggestionResultListener: answers of a SuggestionSearch. */
public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
