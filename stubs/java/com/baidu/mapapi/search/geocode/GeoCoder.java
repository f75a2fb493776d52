package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import standin.map.Places;

/**
 * Stand-in for Baidu search's GeoCoder (the search service cannot be had here), answering on the
 * main looper from the registered places (standin.map.Places):
 * - geocode: the first place of the city whose name or address holds the address; with none, the
 *   middle of the city's registered places (a city-level answer); with no place in the city,
 *   RESULT_NOT_FOUND.
 * - reverseGeoCode: the places within the radius, nearest first (with newVersion 1; none with 0).
 * After destroy() no answer is delivered.
 */
public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || option.address == null) {
            throw new IllegalArgumentException("option or address can not be null");
        }
        if (destroyed) {
            return false;
        }
        String address = option.address.trim();
        List<Places.Place> inCity = new ArrayList<>();
        for (Places.Place place : Places.all()) {
            if (option.city == null || option.city.trim().isEmpty() || place.inCity(option.city)) {
                inCity.add(place);
            }
        }
        GeoCodeResult result = null;
        for (Places.Place place : inCity) {
            if (!address.isEmpty() && (place.name.contains(address) || place.address.contains(address))) {
                result = new GeoCodeResult(place.location());
                break;
            }
        }
        if (result == null && !inCity.isEmpty() && option.city != null && !option.city.trim().isEmpty()) {
            double lat = 0;
            double lng = 0;
            for (Places.Place place : inCity) {
                lat += place.latitude;
                lng += place.longitude;
            }
            result = new GeoCodeResult(new LatLng(lat / inCity.size(), lng / inCity.size()));
        }
        GeoCodeResult answer = result != null ? result : new GeoCodeResult(null);
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetGeoCodeResult(answer);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            throw new IllegalArgumentException("option or mLocation can not be null");
        }
        if (destroyed) {
            return false;
        }
        List<PoiInfo> pois = new ArrayList<>();
        if (option.newVersion == 1) {
            for (Places.Place place : Places.near(option.location, option.radius)) {
                pois.add(place.toPoiInfo(option.location));
            }
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, pois);
        main.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetReverseGeoCodeResult(result);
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
