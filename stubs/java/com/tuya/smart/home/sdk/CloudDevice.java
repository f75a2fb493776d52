package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The Tuya stand-in's device instance: one device of {@link TuyaCloud}, and this handle's listener. */
final class CloudDevice implements ITuyaDevice {

    private final TuyaCloud cloud = TuyaCloud.get();
    private final String devId;
    private IDeviceListener listener;

    CloudDevice(String devId) {
        this.devId = devId;
    }

    synchronized IDeviceListener listener() {
        return listener;
    }

    @Override
    public void publishCommands(Map<String, Object> dps, IResultCallback callback) {
        Map<String, Object> sent = dps == null ? null : new LinkedHashMap<>(dps);
        TuyaCloud.answer(() -> cloud.publish(devId, sent), (List<Runnable> reports) -> {
            callback.onSuccess();
            for (Runnable report : reports) {
                TuyaCloud.onMain(report);
            }
        }, callback::onError);
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        cloud.watch(devId, this);
    }

    @Override
    public void unRegisterDevListener() {
        synchronized (this) {
            listener = null;
        }
        cloud.unwatch(devId, this);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
