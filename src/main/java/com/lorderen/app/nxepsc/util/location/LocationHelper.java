/*
 * Wraps one LocationClient. Listeners are added and removed directly, while start, stop and option
 * changes are serialised on one lock, so an option swap cannot interleave with a start or a stop.
 * The option builders return a new object on each call and change nothing until that object is
 * passed to setLocationOption. A null listener or option is refused: register and set return
 * false, and unregister does nothing.
 */
package com.lorderen.app.nxepsc.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The app-wide location service, made once by MyApplication: one Baidu LocationClient whose
 * listeners, option and start/stop the screens share.
 */
public class LocationHelper {
    private final Context context;
    private final LocationClient client;
    /**
     * Guards each isStarted check together with the call that follows it, so two threads cannot
     * both start the client or both stop it.
     */
    private final Object lock = new Object();

    public LocationHelper(Context context) {
        this.context = context;
        this.client = new LocationClient(context);
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /** A new option takes effect on the next start: a running client is stopped first. */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /** High accuracy with GPS, BD09LL, a fix every 3 s, with the address and the places around it. */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        return option;
    }

    /** The default option for a single fix: scan span 0, so the client reports once per start. */
    public LocationClientOption getOneShotOption() {
        LocationClientOption option = getDefaultLocationClientOption();
        option.setScanSpan(0);
        return option;
    }

    /** The default option: a fix every 3 s while started. */
    public LocationClientOption getContinuousLocationOption() {
        // Returns a new object on each call, so changing it leaves other callers' options
        // untouched.
        return getDefaultLocationClientOption();
    }

    public void start() {
        synchronized (lock) {
            // A second start while the client is running does nothing, and stop below likewise
            // skips a client that is already stopped.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
