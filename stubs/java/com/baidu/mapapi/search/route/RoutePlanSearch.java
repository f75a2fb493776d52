package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.map.Places;

/**
 * Stand-in for Baidu search's RoutePlanSearch (the route service cannot be had here): a driving
 * search answers, on the main looper, to the listener set at that time. Each end is a point, or a
 * place of the city (an empty city limits nothing) found among the registered places
 * (standin.map.Places): the one named exactly so, else the one whose name or address holds the
 * name; with none, RESULT_NOT_FOUND; with several, AMBIGUOUS_ROURE_ADDR. Found ends give one route
 * whose distance is the great-circle distance between them, in whole metres. After destroy() no
 * answer is delivered.
 */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            throw new IllegalArgumentException("option , origin or destination can not be null");
        }
        if (destroyed) {
            return false;
        }
        List<LatLng> from = resolve(option.from);
        List<LatLng> to = resolve(option.to);
        DrivingRouteResult result;
        if (from.isEmpty() || to.isEmpty()) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        } else if (from.size() > 1 || to.size() > 1) {
            result = new DrivingRouteResult(SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR, null);
        } else {
            RouteLine line = new RouteLine();
            // Only a straight-line distance is set here, whereas Baidu's route lines measure along
            // the roads and also carry a duration and the steps.
            line.setDistance((int) Math.round(Places.distance(from.get(0), to.get(0))));
            result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
        }
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        main.removeCallbacksAndMessages(null);
    }

    /** The points a node may stand for: its own point, or the matching places. */
    private static List<LatLng> resolve(PlanNode node) {
        List<LatLng> points = new ArrayList<>();
        if (node.location != null) {
            points.add(node.location);
            return points;
        }
        String name = node.name == null ? "" : node.name.trim();
        if (name.isEmpty()) {
            return points;
        }
        boolean anyCity = node.city == null || node.city.trim().isEmpty();
        List<LatLng> partial = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (!anyCity && !place.inCity(node.city)) {
                continue;
            }
            if (place.name.equals(name)) {
                points.add(place.location());
            } else if (place.name.contains(name) || place.address.contains(name)) {
                partial.add(place.location());
            }
        }
        return points.isEmpty() ? partial : points;
    }
}
