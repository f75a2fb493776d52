/*
 * In this stub, commands, renames and removals are answered by TuyaCloud, where the SDK sends them
 * to the device and the Tuya cloud.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IDeviceListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Tuya stand-in's device instance: one device of {@link TuyaCloud}, and this handle's listeners. */
final class CloudDevice implements ITuyaDevice {

    private final TuyaCloud cloud = TuyaCloud.get();
    private final String devId;
    private IDeviceListener listener;
    private IDevListener devListener;

    CloudDevice(String devId) {
        this.devId = devId;
    }

    void reportDps(Map<String, Object> dps) {
        IDeviceListener l;
        IDevListener d;
        synchronized (this) {
            l = listener;
            d = devListener;
        }
        if (l != null) {
            l.onDpUpdate(devId, dps);
        }
        if (d != null) {
            d.onDpUpdate(devId, JSON.toJSONString(dps));
        }
    }

    void reportRemoved() {
        IDeviceListener l;
        IDevListener d;
        synchronized (this) {
            l = listener;
            d = devListener;
        }
        if (l != null) {
            l.onRemoved(devId);
        }
        if (d != null) {
            d.onRemoved(devId);
        }
    }

    void reportInfo() {
        IDeviceListener l;
        IDevListener d;
        synchronized (this) {
            l = listener;
            d = devListener;
        }
        if (l != null) {
            l.onDevInfoUpdate(devId);
        }
        if (d != null) {
            d.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void publishCommands(Map<String, Object> dps, IResultCallback callback) {
        Map<String, Object> sent = dps == null ? null : new LinkedHashMap<>(dps);
        TuyaCloud.answerAndReport(() -> cloud.publish(devId, sent), callback::onSuccess, callback::onError);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        TuyaCloud.answerAndReport(() -> {
            JSONObject sent;
            try {
                sent = JSON.parseObject(dps);
            } catch (RuntimeException e) {
                throw new TuyaCloud.CloudException(TuyaCloud.PARAM_ILLEGAL, "dps must be a JSON object: " + dps);
            }
            return cloud.publish(devId, sent == null ? null : new LinkedHashMap<>(sent));
        }, callback::onSuccess, callback::onError);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        TuyaCloud.answerAndReport(() -> cloud.rename(devId, name), callback::onSuccess, callback::onError);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        TuyaCloud.answerAndReport(() -> cloud.remove(devId), callback::onSuccess, callback::onError);
    }

    @Override
    public void registerDeviceListener(IDeviceListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        cloud.watch(devId, this);
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        synchronized (this) {
            this.devListener = listener;
        }
        cloud.watch(devId, this);
    }

    @Override
    public void unRegisterDevListener() {
        synchronized (this) {
            listener = null;
            devListener = null;
        }
        cloud.unwatch(devId, this);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
