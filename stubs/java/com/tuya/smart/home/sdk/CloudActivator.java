package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.function.Supplier;

/**
 * The Tuya stand-in's activator. start() pairs one device, each step on the main looper: the
 * device answers (onStep "device_find", its id), the cloud binds it to the home (onStep
 * "device_bind_success", the DeviceBean), then onActiveSuccess. What the device answers with and
 * where it is bound depend on the kind of pairing ({@link Pairing}): a Wi-Fi device on the
 * builder's network with the builder's token, a gateway's sub-device, a registered device by its
 * uuid. A refused step ends it with onError. The builder's values are read when start() is
 * called; a second start() does nothing.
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

    /** One pairing's two cloud calls, with the builder's values read when it is made. */
    abstract static class Pairing {
        final ITuyaSmartActivatorListener listener;

        Pairing(ITuyaSmartActivatorListener listener) {
            this.listener = listener;
        }

        /** The device answers: its new id. */
        abstract String find() throws TuyaCloud.CloudException;

        /** The cloud binds the found device. */
        abstract DeviceBean bind(String devId) throws TuyaCloud.CloudException;
    }

    private final Supplier<Pairing> onStart;
    private Pairing pairing;
    private ITuyaSmartActivatorListener listener;
    private boolean started;
    private boolean destroyed;

    CloudActivator(Supplier<Pairing> onStart) {
        this.onStart = onStart;
    }

    @Override
    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        pairing = onStart.get();
        listener = pairing.listener != null ? pairing.listener : NO_LISTENER;
        TuyaCloud.answer(pairing::find, this::found, this::failed);
    }

    private void found(String devId) {
        if (destroyed) {
            return;
        }
        listener.onStep(TuyaCloud.STEP_DEVICE_FIND, devId);
        TuyaCloud.answer(() -> destroyed ? null : pairing.bind(devId), this::bound, this::failed);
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
    public void stop() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
