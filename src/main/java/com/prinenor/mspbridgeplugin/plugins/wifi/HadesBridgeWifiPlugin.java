/*
 * Answers a web-page request for the names of nearby Wi-Fi networks. getWifiList saves the
 * callback id and, on Android 6 and later, asks the host for coarse location permission if it is
 * not held; otherwise it reads the scan results at once. When the permission answer arrives,
 * onRequestPermissionsResult either reads the scan results or sends an error through the same
 * saved callback id. Success is sent as a JSON object whose "result" array holds one SSID per scan
 * entry.
 */
package com.prinenor.mspbridgeplugin.plugins.wifi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * wifi
 */
public class HadesBridgeWifiPlugin extends HadesPlugin {
    /**
     * Shared between getWifiList and the later permission callback, so a second call before the
     * answer arrives means the reply goes to the newer id.
     */
    private String callbackid;

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void getWifiList(String jsonParameters, String callbackid) {
        this.callbackid = callbackid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pluginHost.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Request code 1 must match case 1 in onRequestPermissionsResult, or the grant is
            // reported as a denial.
            pluginHost.requestPermission(this, 1, Manifest.permission.ACCESS_COARSE_LOCATION);
        } else
            getScanResults();

    }

    private void getScanResults() {
        WifiManager wifiManager = (WifiManager) pluginHost.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Reads the results the system already holds from its last scan; no new scan is started
        // here.
        List<ScanResult> wifiList = wifiManager.getScanResults();
        JSONObject returnObj = new JSONObject();
        JSONArray ssids = new JSONArray();

        // A null or empty list is reported as an error rather than as an empty "result" array.
        if (wifiList != null && wifiList.size() > 0) {

            for (int i = 0; i < wifiList.size(); i++) {
                // Names are kept in scan order, and a network seen through several access points
                // appears once per entry.
                String ssid = wifiList.get(i).SSID;
                ssids.put(ssid);
            }
            try {
                returnObj.put("result", ssids);
            } catch (JSONException e) {
                e.printStackTrace();
                invokeErrJs(callbackid, e.getMessage());
            }

            invokeSuccessJs(callbackid, returnObj.toString());

        } else {
            invokeErrJs(callbackid, "no wifi available");

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getScanResults();
                } else {
                    invokeErrJs(callbackid, "no permission for wifi");
                }
                break;
            }
            default:
                invokeErrJs(callbackid, "no permission for wifi");
                break;
        }
    }
}
