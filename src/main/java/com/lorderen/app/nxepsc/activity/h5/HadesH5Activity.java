/*
 * Sets the static instance before the parent's onCreate runs, so anything reached during the
 * parent's setup can already find this window. The public route-search and location fields are
 * never assigned in this class. On destroy, it removes both location listeners from the shared
 * helper before the parent tears down. Every activity result reaches the parent first and then
 * goes to the current MyPlugin.Instance.
 */
package com.lorderen.app.nxepsc.activity.h5;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.lorderen.app.nxepsc.activity.HadesLocalActivity;
import com.lorderen.app.nxepsc.activity.h5.hadexPlugin.MyPlugin;
import com.lorderen.app.nxepsc.util.location.LocationHelper;

/**
 * Shows the H5 page named by the "url" extra (pushed pages, menu links), else HadesLocalActivity's
 * test page, on the Hades bridge, whose plugins include MyPlugin. MyPlugin reaches the latest window through instance.
 */
public class HadesH5Activity extends HadesLocalActivity {

    public static HadesH5Activity instance;
    public RoutePlanSearch routeSearch;
    public LocationHelper locationService;
    public BDAbstractLocationListener locationListener;
    public BDAbstractLocationListener backupLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The location service is the app's: this window's listeners leave it with the window.
        if (locationService != null) {
            // LocationHelper.unregisterListener ignores null, so a listener that was never set
            // causes no harm.
            locationService.unregisterListener(locationListener);
            locationService.unregisterListener(backupLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public String getHomeUrl() {
        String url = getIntent().getStringExtra("url");
        // Only a missing extra falls back to the parent's page; an empty string is used as given.
        return url != null ? url : super.getHomeUrl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // MyPlugin starts its scanners through the activity, so the plugin host does not know it.
        if (MyPlugin.Instance != null) {
            MyPlugin.Instance.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
