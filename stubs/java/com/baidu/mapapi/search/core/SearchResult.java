package com.baidu.mapapi.search.core;

/**
 * Stand-in for Baidu search's SearchResult (the search service cannot be had here): the base of
 * every search answer, with its error state.
 */
public class SearchResult {

    /**
     * The real ERRORNO also has NETWORK_ERROR and more.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** A route's start or end names more than one place. */
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
