package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for Baidu map's SDKInitializer (the map service cannot be had here): keeps the
 * application context and the coordinate type that map and search results use.
 */
public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
