package com.lorderen.app.nxepsc.util.location;

import android.content.Context;

/**
 * The app-wide location service, made once by MyApplication.
 */
public class LocationHelper {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }
}
