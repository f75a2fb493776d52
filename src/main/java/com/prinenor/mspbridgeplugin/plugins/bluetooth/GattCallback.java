/*
 * Receives GATT events for the device that the bluetooth plugin connected to and relays them to
 * the web page through the plugin's callbackid, bluetoothGatt and services fields. A connection
 * reports success and starts service discovery. Discovery stores the service list that the
 * plugin's read and write search. Characteristic reads and change notifications send the value as
 * text under "data". Every reply goes to whichever callback id the plugin stored last.
 */
package com.prinenor.mspbridgeplugin.plugins.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import org.json.JSONException;
import org.json.JSONObject;

class GattCallback extends BluetoothGattCallback {

    final HadesBridgeBluetoothPlugin plugin;

    GattCallback(HadesBridgeBluetoothPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only the connected state is handled; other state changes send nothing to the page.
        if (newState == BluetoothGatt.STATE_CONNECTED){
            JSONObject object = new JSONObject();
            try {
                object.put("msg", "success");

            } catch (JSONException e){
                e.printStackTrace();
                plugin.invokeErrJs(plugin.callbackid, e.getMessage());

            }
            plugin.invokeSuccessJs(plugin.callbackid, object.toString());
            // Discovery starts after the success reply; until onServicesDiscovered stores the
            // list, plugin.services keeps its earlier value, which is null after the first
            // connect.
            plugin.bluetoothGatt.discoverServices();
        }

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS){
            plugin.services = plugin.bluetoothGatt.getServices();
        }

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        if (status == BluetoothGatt.GATT_SUCCESS){
            JSONObject object = new JSONObject();
            try {
                // new String(byte[]) decodes the value with the platform default charset.
                object.put("data", new String(characteristic.getValue()));

            } catch (JSONException e){
                e.printStackTrace();
                plugin.invokeErrJs(plugin.callbackid, e.getMessage());

            }
            plugin.invokeSuccessJs(plugin.callbackid, object.toString());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // A finished write sends nothing to the page; data after a write arrives through
        // onCharacteristicChanged, because write enabled notifications first.
        super.onCharacteristicWrite(gatt, characteristic, status);

    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        JSONObject object = new JSONObject();
        try {
            object.put("data", new String(characteristic.getValue()));

        } catch (JSONException e){
            e.printStackTrace();
            plugin.invokeErrJs(plugin.callbackid, e.getMessage());
        }
        plugin.invokeSuccessJs(plugin.callbackid, object.toString());

    }

}
