package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The Tuya stand-in's Wi-Fi activator. start() pairs one device, each step on the main looper:
 * the device answers on the builder's network with the builder's token (onStep "device_find",
 * its id), the cloud binds it to the token's home (onStep "device_bind_success", the DeviceBean),
 * then onActiveSuccess. No network or a token that is not a home's ends it with onError. The
 * builder's values are read when start() is called; a second start() does nothing.
 */
final class CloudActivator implements ITuyaActivator {

    private static final ITuyaSmartActivatorListener NO_LISTENER = new ITuyaSmartActivatorListener() {
        @Override
        public void onError(String errorCode, String errorMsg) {
        }

        @Override
        public void onActiveSuccess(DeviceBean devResp) {
        }

        @Override
        public void onStep(String step, Object data) {
        }
    };

    private final TuyaCloud cloud = TuyaCloud.get();
    private final ActivatorBuilder builder;
    private ITuyaSmartActivatorListener listener;
    private String ssid;
    private String token;
    private boolean started;
    private boolean destroyed;

    CloudActivator(ActivatorBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        ssid = builder.getSsid();
        token = builder.getToken();
        listener = builder.getListener() != null ? builder.getListener() : NO_LISTENER;
        TuyaCloud.answer(() -> cloud.findDevice(ssid, token), this::found, this::failed);
    }

    private void found(String devId) {
        if (destroyed) {
            return;
        }
        listener.onStep(TuyaCloud.STEP_DEVICE_FIND, devId);
        TuyaCloud.answer(() -> destroyed ? null : cloud.bindDevice(devId, ssid, token), this::bound, this::failed);
    }

    private void bound(DeviceBean device) {
        if (destroyed || device == null) {
            return;
        }
        listener.onStep(TuyaCloud.STEP_DEVICE_BIND_SUCCESS, device);
        TuyaCloud.onMain(() -> {
            if (!destroyed) {
                listener.onActiveSuccess(device);
            }
        });
    }

    private void failed(String code, String message) {
        if (!destroyed) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
