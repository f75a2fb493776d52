/*
 * Serves two location requests from the web page, both ending in one position fix. getCoordinate
 * and getLocationInfo store the caller's callback id and a mode in fields, choose a provider, and
 * on Android 6 and later check location permission. If permission is missing they ask for it and
 * stop, and onRequestPermissionsResult resumes the request through upLoc. upLoc asks once for a
 * fix on the UI thread, and the shared listener passes it to a background thread. There,
 * updateLocation either reverse-geocodes an address or formats the raw coordinates and replies to
 * the stored callback id. removeLocationListener unregisters that same listener.
 */
package com.prinenor.mspbridgeplugin.plugins.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.logging.LogRecorder;
import com.prinenor.mspcore.util.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HadesBridgeLocationPlugin extends HadesPlugin {

    /**
     * Created from the web view's context by whichever request method runs first, then reused;
     * upLoc and removeLocationListener rely on it, and removeLocationListener skips the call while
     * it is still null.
     */
    LocationManager locationManager;
    /**
     * Set by the latest request and read later by upLoc, including when upLoc runs only after the
     * permission dialog returns.
     */
    String provider;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so results carrying
     * any other request code are ignored here.
     */
    public static final int PERMISSION_LOC_REQUEST = 102;
    // 0: resolve an address, 1: report raw coordinates
    private int type = 0;
    /**
     * Holds the callback id of the most recent request; the listener, the permission result and
     * every error path reply to it, so a newer call takes over the reply of any fix still pending.
     */
    String callbackid;


    /**
     * Prefers GPS and falls back to the network provider, failing at once if neither is enabled;
     * type 1 makes the eventual reply raw coordinates.
     */
    public void getCoordinate(String args, final String callbackid) {
        this.callbackid = callbackid;
        type = 1;
        if (locationManager == null) {
            locationManager = (LocationManager) webView.getContext().getSystemService
                    (Context.LOCATION_SERVICE);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LogRecorder.record(webView.getContext(), "gps: enable");
            provider = LocationManager.GPS_PROVIDER;
        } else {
            LogRecorder.record(webView.getContext(), "gps: disable");
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                invokeErrJs(callbackid, "location provider not enable");
                return;
            }
        }
        // Before Android 6 permissions are granted at install, so only newer versions check; if
        // either permission is missing both are requested and upLoc waits for the result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!pluginHost.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                    !pluginHost.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                pluginHost.requestPermissions(this, PERMISSION_LOC_REQUEST,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                return;
            } else {
                LogRecorder.record(webView.getContext(), "have permission");
            }
        }
        upLoc();
    }

    /**
     * Lets the system choose the provider from the criteria below, and sets type 0 so the eventual
     * reply is an address.
     */
    public void getLocationInfo(String args, final String callbackid) {
        this.callbackid = callbackid;
        type = 0;
        try {
            // The parsed object is discarded; this only makes malformed args throw into the catch,
            // which reports the message as an error.
            new JSONObject(args);
            if (locationManager == null) {
                locationManager = (LocationManager) webView.getContext().getSystemService
                        (Context.LOCATION_SERVICE);
            }
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
            criteria.setSpeedRequired(false);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
            // With enabledOnly set to true, null means no enabled provider fits the criteria, and
            // that is reported like a disabled provider.
            provider = locationManager.getBestProvider(criteria, true);
            if (provider == null) {
                invokeErrJs(callbackid, "location provider not enable");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!pluginHost.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        !pluginHost.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    pluginHost.requestPermissions(this, PERMISSION_LOC_REQUEST,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                    return;
                } else {
                    LogRecorder.record(webView.getContext(), "have permission");
                }
            }
            upLoc();
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }


    @Override
    public HadesPlugin getCurrPlugin() {
        return HadesBridgeLocationPlugin.this;
    }

    /**
     * Replies success even when nothing is registered, for example before any location request has
     * been made.
     */
    public void removeLocationListener(String args, final String callbackid) {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("msg", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invokeSuccessJs(callbackid, ret.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_LOC_REQUEST) {
            // Success is judged on grantResults[0] alone, which in the requested order is coarse
            // location.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogRecorder.record(webView.getContext(), "request permission");
                upLoc();
            } else {
                invokeErrJs(callbackid, "no permission");
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void upLoc() {
        try {
            ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogRecorder.record(webView.getContext(), "request loc");
                    locationManager.requestSingleUpdate(provider, locationListener, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * One listener is shared by every request; each requestSingleUpdate yields at most one
     * onLocationChanged.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            LogUtil.log(location.getLatitude() + "==" + location.getLongitude());
            // Latitude and longitude are concatenated with no separator in this log line.
            LogRecorder.record(webView.getContext(), "request loc succ: " + location.getLatitude() + location.getLongitude());
            // Work moves off the UI thread because Geocoder.getFromLocation blocks while it
            // resolves the address.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateLocation(location, callbackid);
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @SuppressLint("MissingPermission")
        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {
            LogUtil.log(s);
        }
    };

    /**
     * type is read when the fix arrives, not when it was requested. With type 1, latitude 31.2 and
     * longitude 121.5 give {"coordinate":"31.2:121.5"}; with type 0 the reply holds an "address"
     * key instead.
     */
    final void updateLocation(Location location, String callbackid) {
        JSONObject ret = new JSONObject();
        try {
            List<Address> locationList;
            if (type == 0) {
                Geocoder.isPresent();
                locationList = new Geocoder(webView.getContext()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (locationList != null && locationList.size() > 0) {
                    Address addressMark = locationList.get(0);
                    // Without a locality the fallback text is used even if a feature name exists;
                    // locality "Springfield" with feature "12" gives "Springfield 12", and with no
                    // feature name just "Springfield".
                    String address = TextUtils.isEmpty(addressMark.getLocality()) ? "can not get address"
                            : (TextUtils.isEmpty(addressMark.getFeatureName()) ? addressMark.getLocality() :
                            addressMark.getLocality() + " " + addressMark.getFeatureName());
                    ret.put("address", address);
                } else {
                    ret.put("address", "can not get address");
                }
            } else {
                ret.put("coordinate", location.getLatitude() + ":" + location.getLongitude());
            }
            invokeSuccessJs(callbackid, ret.toString());
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }
}
