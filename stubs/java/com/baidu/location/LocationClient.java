package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.map.Places;

/**
 * Stand-in for Baidu location's LocationClient (its positioning service cannot be had here): while
 * started it hands on the positions Android's LocationManager reports (GPS and/or network provider,
 * by the option's mode; on start the freshest last known one) to its listeners, on the main looper.
 * With a scan span under 1000 ms it gives one fix per start. The type is TypeGpsLocation for a GPS
 * fix, else TypeNetWorkLocation. Address parts come from the nearest registered place
 * (standin.map.Places) within 50 km, the address string from them and, within 1 km, that place's
 * address; the POI list from the registered places within 1 km. Without the location permission
 * or a provider, no fix comes.
 */
public class LocationClient {
    private static final double ADDRESS_RANGE_METRES = 50_000;
    private static final double POI_RANGE_METRES = 1_000;
    private static final int MAX_POIS = 10;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            deliver(location);
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean delivered;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        delivered = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location freshest = null;
        for (String provider : providers(manager)) {
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0f, androidListener,
                        Looper.getMainLooper());
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (freshest == null || last.getTime() > freshest.getTime())) {
                    freshest = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fix from it
            }
        }
        // With no last known position, nothing reaches the listeners until a provider reports. The
        // SDK instead calls them with an error location type when it can't locate.
        if (freshest != null) {
            Location first = freshest;
            main.post(() -> deliver(first));
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        main.removeCallbacksAndMessages(null);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
    }

    private List<String> providers(LocationManager manager) {
        List<String> providers = new ArrayList<>();
        List<String> present = manager.getAllProviders();
        if (option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                && (option.openGps || option.locationMode == LocationClientOption.LocationMode.Device_Sensors)
                && present.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors
                && present.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        return providers;
    }

    private void deliver(Location location) {
        if (!started || (delivered && option.scanSpan < 1000)) {
            return;
        }
        delivered = true;
        if (option.scanSpan < 1000) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(androidListener);
            }
        }
        BDLocation fix = toBDLocation(location);
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        // Latitude and longitude are passed on as Android reports them (WGS84). The SDK converts
        // positions to the coordinate type its option names, such as gcj02 or bd09ll.
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.radius = location.hasAccuracy() ? location.getAccuracy() : 0f;
        fix.direction = location.hasBearing() ? location.getBearing() : 0f;
        LatLng point = new LatLng(fix.latitude, fix.longitude);
        if (option.isNeedAddress) {
            List<Places.Place> near = Places.near(point, ADDRESS_RANGE_METRES);
            if (!near.isEmpty()) {
                fix.province = near.get(0).province;
                fix.city = near.get(0).city;
                fix.district = near.get(0).area;
                boolean atPlace = Places.distance(point, near.get(0).location()) <= POI_RANGE_METRES;
                fix.addrStr = (fix.city.equals(fix.province) ? "" : fix.province) + fix.city + fix.district
                        + (atPlace ? near.get(0).address : "");
            }
        }
        if (option.isNeedLocationPoiList) {
            List<Poi> pois = new ArrayList<>();
            for (Places.Place place : Places.near(point, POI_RANGE_METRES)) {
                if (pois.size() < MAX_POIS) {
                    pois.add(new Poi(place.name, place.tag));
                }
            }
            fix.poiList = pois;
        }
        return fix;
    }
}
