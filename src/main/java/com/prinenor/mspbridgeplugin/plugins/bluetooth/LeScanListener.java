package com.prinenor.mspbridgeplugin.plugins.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.json.JSONException;
import org.json.JSONObject;

class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final HadesBridgeBluetoothPlugin outer;

    LeScanListener(HadesBridgeBluetoothPlugin outer) {
        this.outer = outer;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        outer.scannedDevices.add(device);
        JSONObject object = new JSONObject();
        try {
            object.put("name", device.getName());
            object.put("address", device.getAddress());
            object.put("state", device.getBondState());

        } catch (JSONException e){
            e.printStackTrace();
            outer.invokeErrJs(outer.callbackid, e.getMessage());
        }
        outer.invokeSuccessJs(outer.callbackid, object.toString());

    }

}
