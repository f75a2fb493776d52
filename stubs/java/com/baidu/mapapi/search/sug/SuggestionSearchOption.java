package com.baidu.mapapi.search.sug;

/** Stand-in for Baidu search's SuggestionSearchOption: a typed keyword, kept to a city when citylimit is set. */
public class SuggestionSearchOption {
    String city;
    String keyword;
    boolean citylimit;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption citylimit(Boolean citylimit) {
        this.citylimit = citylimit != null && citylimit;
        return this;
    }
}
