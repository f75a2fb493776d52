/*
 * Exposes Bluetooth Low Energy to the web page: scanning, stopping the scan, connecting by
 * address, disconnecting, and reading or writing a characteristic by UUID. The calls depend on
 * order. startScan fills scannedDevices through LeScanListener, connect picks a device from that
 * list and opens a GATT connection that GattCallback handles, and read and write need the services
 * list that GattCallback stores after discovery. State is shared through package-private fields,
 * and asynchronous results go to the callbackid of the latest startScan, connect, read or write
 * call.
 */
package com.prinenor.mspbridgeplugin.plugins.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.prinenor.mspbridgeplugin.HadesPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class HadesBridgeBluetoothPlugin extends HadesPlugin {

    /**
     * Set only by startScan(String, String), so it is null before the first scan request; stopScan
     * and connect check for that.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Devices reported by the current scan; each report is added, so one device can appear more
     * than once.
     */
    List<BluetoothDevice> scannedDevices = new ArrayList<>();
    BluetoothGatt bluetoothGatt;
    BluetoothGattCallback bluetoothGattCallback= new GattCallback(this);
    List<BluetoothGattService> services;
    /**
     * Package-private so LeScanListener and GattCallback can reply to the pending call.
     */
    String callbackid;
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

    @Override
    public HadesPlugin getCurrPlugin() {
        return this;
    }

    public void startScan(String arg, String callbackid){
        this.callbackid = callbackid;
        try{
            JSONObject object = new JSONObject(arg);

            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null){
                if (!bluetoothAdapter.isEnabled()){
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // With the adapter off, asks the user to enable it; the scan continues in
                    // onActivityResult under request code 1.
                    pluginHost.startActivityForResult(this, intent, 1);

                } else {
                    startScan();
                }
            } else {
                invokeErrJs(callbackid, "bluetooth not supported");
            }

        } catch (JSONException e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the request code used for the enable request in startScan.
        if (requestCode == 1){
            if (resultCode == Activity.RESULT_OK){
                startScan();
            }else {
                invokeErrJs(callbackid, "no permission for bluetooth");
            }
        }
    }

    private void startScan() {
        // Cleared first so that connect only matches devices seen since this scan began.
        scannedDevices.clear();
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    public void stopScan(String arg, String callbackid){
        if (bluetoothAdapter != null){
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "success");

        } catch (JSONException e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());

        }
        // Replies success even when no scan was running or the adapter was never set.
        invokeSuccessJs(callbackid, object.toString());
    }

    public void connect(String arg, String callbackid){
        this.callbackid = callbackid;
        try {
            JSONObject object = new JSONObject(arg);

            String address = object.getString("address");
            if (bluetoothAdapter != null){
                // Stops the scan before connecting; the address must equal the device's address
                // string exactly, and a device not seen since the last scan start gives "device
                // not found".
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
            for (BluetoothDevice d : scannedDevices){
                if (d.getAddress().equals(address)){
                    // With autoConnect false, this makes a direct connection attempt; the success
                    // reply comes later from GattCallback.onConnectionStateChange, not from here.
                    bluetoothGatt = d.connectGatt(pluginHost.getActivity(), false, bluetoothGattCallback);
                    return;
                }
            }
            invokeErrJs(callbackid, "device not found");
        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void disConnect(String arg, String callbackid){
        if (bluetoothGatt != null){
            bluetoothGatt.disconnect();
            // close releases the GATT client; the field still holds the closed object, so a new
            // connect is needed before read or write.
            bluetoothGatt.close();

        }
        JSONObject object = new JSONObject();
        try {
            object.put("msg", "success");

        } catch (JSONException e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
        invokeSuccessJs(callbackid, object.toString());
    }

    public void read(String arg, String callbackid){
        this.callbackid = callbackid;
        try {
            JSONObject object = new JSONObject(arg);
            String uuid = object.getString("uuid");
            for (BluetoothGattService service : services){
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()){
                    // UUID.toString gives the lowercase hyphenated form, so the uuid argument must
                    // be written that way to match; the value arrives later through
                    // GattCallback.onCharacteristicRead, and nothing is sent if no characteristic
                    // matches.
                    if (characteristic.getUuid().toString().equals(uuid)){
                        bluetoothGatt.readCharacteristic(characteristic);
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void write(String arg, String callbackid){
        this.callbackid = callbackid;
        try {
            JSONObject object = new JSONObject(arg);
            String value = object.getString("data");

            String uuid = object.getString("uuid");
            for (BluetoothGattService service : services){
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()){
                    if (characteristic.getUuid().toString().equals(uuid)){
                        // Notifications are enabled before the write so the device's response
                        // reaches the page through GattCallback.onCharacteristicChanged.
                        bluetoothGatt.setCharacteristicNotification(characteristic, true);
                        characteristic.setValue(value);
                        bluetoothGatt.writeCharacteristic(characteristic);
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

}
