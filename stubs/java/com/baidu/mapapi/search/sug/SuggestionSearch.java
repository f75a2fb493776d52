package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import standin.map.Places;

/**
 * Stand-in for Baidu search's SuggestionSearch (the search service cannot be had here): answers, on
 * the main looper, with the registered places (standin.map.Places) whose name or address holds the
 * keyword, those of the option's city only when citylimit is set (else that city's first; an empty
 * city limits nothing), at most ten. After destroy() no answer is delivered.
 */
public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.city == null) {
            throw new IllegalArgumentException("option or keyword or city can not be null");
        }
        if (destroyed) {
            return false;
        }
        String keyword = option.keyword.trim();
        List<Places.Place> inCity = new ArrayList<>();
        List<Places.Place> elsewhere = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (keyword.isEmpty() || !(place.name.contains(keyword) || place.address.contains(keyword))) {
                continue;
            }
            if (place.inCity(option.city)) {
                inCity.add(place);
            } else if (!option.citylimit || option.city.trim().isEmpty()) {
                elsewhere.add(place);
            }
        }
        inCity.addAll(elsewhere);
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        for (Places.Place place : inCity.subList(0, Math.min(MAX_SUGGESTIONS, inCity.size()))) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.city;
            info.district = place.area;
            info.pt = place.location();
            suggestions.add(info);
        }
        SuggestionResult result = new SuggestionResult(suggestions);
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
