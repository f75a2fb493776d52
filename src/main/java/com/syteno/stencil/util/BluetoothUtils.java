/*
 * Checks Bluetooth LE readiness. Permission checks run against the launcher application's package,
 * and the adapter state is read from a lazily cached default adapter.
 */
package com.syteno.stencil.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuya.smart.api.MicroContext;

public class BluetoothUtils {

    private static BluetoothAdapter bluetoothAdapter;

    public static boolean hasBluetoothPermission(Context context) {
        // True only when both Bluetooth permissions are granted, the OS is API 18 or newer, and
        // the device reports Bluetooth LE support; evaluation stops at the first false.
        return hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN)
                && hasPermission(context, Manifest.permission.BLUETOOTH)
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean hasPermission(Context context, String permission) {
        // The package name comes from the launcher application agent, not from the context that is
        // passed in.
        return context.getPackageManager().checkPermission(permission, MicroContext.getLauncherApplicationAgent().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBluetoothOn() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    public static int getBluetoothState() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        // With no adapter this returns 0, which matches none of BluetoothAdapter's STATE_
        // constants, so isBluetoothOn reports false.
        if (bluetoothAdapter != null)
            return bluetoothAdapter.getState();
        // no adapter available
        return 0;
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        // Looked up once and reused; a null result is looked up again on the next call.
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter;
    }

}
