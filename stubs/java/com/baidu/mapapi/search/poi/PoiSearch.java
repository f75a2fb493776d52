package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.map.Places;

/**
 * Stand-in for Baidu search's PoiSearch (the search service cannot be had here): a nearby search
 * answers, on the main looper, with the registered places (standin.map.Places) within the radius
 * whose name, address or category holds the keyword, nearest first. After destroy() no answer is
 * delivered.
 */
public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            throw new IllegalArgumentException("option or location or keyworld can not be null");
        }
        if (destroyed) {
            return false;
        }
        List<PoiInfo> found = new ArrayList<>();
        for (Places.Place place : Places.near(option.location, option.radius)) {
            if (place.matches(option.keyword.trim()) && found.size() < option.pageCapacity) {
                found.add(place.toPoiInfo(option.location));
            }
        }
        PoiResult result = new PoiResult(found);
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetPoiResult(result);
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
