package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.ITuyaBleManager;
import com.tuya.smart.android.ble.api.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Tuya stand-in's Bluetooth side: scans find the Bluetooth devices registered with
 * {@link TuyaCloudSetup} that are not yet paired (both scan types alike), pairing binds one to a
 * home, and a firmware update writes a file that exists to a paired device in range, reporting 0,
 * 25, 50, 75 and 100 percent a step apart on the main looper.
 */
final class CloudBle implements ITuyaBleOperator, ITuyaBleManager, ITuyaBlueMesh {

    private static final long OTA_STEP_MS = 200;

    private final TuyaCloud cloud = TuyaCloud.get();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Counts scans, so that results of a stopped or ended scan are dropped. */
    private int scan;
    private final Set<String> stoppedConfigs = new HashSet<>();

    @Override
    public void startLeScan(int timeoutMs, ScanType type, TyBleScanResponse response) {
        int current = ++scan;
        main.postDelayed(() -> {
            if (scan == current) {
                scan++;
            }
        }, timeoutMs);
        TuyaCloud.answer(() -> cloud.bleInPairingMode(), found -> {
            for (TuyaCloud.Nearby device : found) {
                if (scan != current) {
                    return;
                }
                ScanDeviceBean bean = new ScanDeviceBean();
                bean.setId(device.uuid);
                bean.setName(device.name);
                response.onResult(bean);
            }
        }, (code, message) -> { });
    }

    @Override
    public void stopLeScan() {
        scan++;
    }

    @Override
    public void startBleConfig(long homeId, String uuid, Map<String, Object> params, ITuyaBleConfigListener listener) {
        stoppedConfigs.remove(uuid);
        TuyaCloud.answer(() -> stoppedConfigs.remove(uuid) ? null : cloud.bindNearby(cloud.findNearby(uuid, true), uuid, homeId),
                device -> {
                    if (device != null) {
                        listener.onSuccess(device);
                    }
                }, (code, message) -> listener.onFail(code, message, null));
    }

    @Override
    public void stopBleConfig(String uuid) {
        stoppedConfigs.add(uuid);
    }

    @Override
    public boolean isBleLocalOnline(String devId) {
        return cloud.bleLocalOnline(devId);
    }

    /**
     * The Tuya SDK adds these devices to the ones it scans for and connects to over Bluetooth;
     * this stub ignores the ids and connects nothing.
     */
    @Override
    public void addScanLinkTaskIds(String devIds) {
    }

    @Override
    public void startBleOta(String uuid, int type, String version, String path, OnBleUpgradeListener listener) {
        TuyaCloud.answer(() -> cloud.checkOta(uuid, path), devId -> {
            for (int step = 0; step <= 4; step++) {
                int percent = step * 25;
                main.postDelayed(() -> {
                    listener.onUpgrade(percent);
                    if (percent == 100) {
                        cloud.otaDone(devId, type, version);
                        listener.onSuccess();
                    }
                }, step * OTA_STEP_MS);
            }
        }, listener::onFail);
    }

    @Override
    public void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback) {
        TuyaCloud.answer(() -> cloud.upgrades(devId), callback::onSuccess, callback::onError);
    }
}
