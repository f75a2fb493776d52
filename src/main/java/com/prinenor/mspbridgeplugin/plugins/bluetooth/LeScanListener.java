/*
 * Adds each device found by a low-energy scan to the plugin's scannedDevices and reports its name,
 * address and bond state to the page. Each one goes as its own success message under the plugin's
 * current callback id. Every advertisement triggers a report, so the same device can be sent
 * repeatedly.
 */
package com.prinenor.mspbridgeplugin.plugins.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.json.JSONException;
import org.json.JSONObject;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final HadesBridgeBluetoothPlugin plugin;

    LeScanListener(HadesBridgeBluetoothPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        plugin.scannedDevices.add(device);
        JSONObject object = new JSONObject();
        try {
            object.put("name", device.getName());
            object.put("address", device.getAddress());
            object.put("state", device.getBondState());

        } catch (JSONException e){
            e.printStackTrace();
            plugin.invokeErrJs(plugin.callbackid, e.getMessage());
        }
        plugin.invokeSuccessJs(plugin.callbackid, object.toString());

    }

}
