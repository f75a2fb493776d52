package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaActivatorInstance;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/** The Tuya stand-in's activator instance: pairing tokens of {@link TuyaCloud}'s homes and its activators. */
final class CloudActivatorInstance implements ITuyaActivatorInstance {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        TuyaCloud.answer(() -> cloud.newToken(homeId), callback::onSuccess, callback::onFailure);
    }

    @Override
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        // The builder's password and timeout are never read here, unlike the Tuya SDK, which sends
        // the password to the device and ends pairing with an error once the timeout passes; here
        // pairing needs only the network name and token.
        return new CloudActivator(() -> wifi(builder.getSsid(), builder.getToken(), builder.getListener()));
    }

    @Override
    public ITuyaActivator newActivator(ActivatorBuilder builder) {
        // The builder's pairing mode (EZ or AP) is not read, so both modes pair the same way,
        // unlike the Tuya SDK, which runs a different exchange with the device for each mode.
        return newMultiActivator(builder);
    }

    @Override
    public ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder) {
        return new CloudActivator(() -> wifi(TuyaCloud.WIRED, builder.getToken(), builder.getListener()));
    }

    @Override
    public ITuyaActivator newGwSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
        return new CloudActivator(() -> {
            String gwId = builder.getDevId();
            return new CloudActivator.Pairing(builder.getListener()) {
                @Override
                String find() throws TuyaCloud.CloudException {
                    return cloud.findSubDevice(gwId);
                }

                @Override
                DeviceBean bind(String devId) throws TuyaCloud.CloudException {
                    return cloud.bindSubDevice(devId, gwId);
                }
            };
        });
    }

    @Override
    public ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder) {
        return new CloudActivator(() -> {
            String uuid = builder.getUuid();
            long homeId = builder.getHomeId();
            return new CloudActivator.Pairing(builder.getListener()) {
                @Override
                String find() throws TuyaCloud.CloudException {
                    return cloud.findNearby(uuid, false);
                }

                @Override
                DeviceBean bind(String devId) throws TuyaCloud.CloudException {
                    return cloud.bindNearby(devId, uuid, homeId);
                }
            };
        });
    }

    /** A device that joins the network ssid with the token, bound to the token's home. */
    private CloudActivator.Pairing wifi(String ssid, String token, ITuyaSmartActivatorListener listener) {
        return new CloudActivator.Pairing(listener) {
            @Override
            String find() throws TuyaCloud.CloudException {
                return cloud.findDevice(ssid, token);
            }

            @Override
            DeviceBean bind(String devId) throws TuyaCloud.CloudException {
                return cloud.bindDevice(devId, ssid, token);
            }
        };
    }

    /**
     * The camera's QR content is the JSON {"s": ssid, "p": password, "t": token}; start() pairs a
     * camera that read it as a Wi-Fi device, and hears nothing before createQRCode() answered.
     */
    @Override
    public ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder) {
        return new ITuyaCameraDevActivator() {
            private String ssid;
            private String token;
            private ITuyaActivator pairing;

            @Override
            public void createQRCode() {
                String wifi = builder.getSsid();
                String key = builder.getToken();
                ITuyaSmartCameraActivatorListener listener = builder.getListener();
                TuyaCloud.answer(() -> {
                    cloud.checkNetwork(wifi, key);
                    JSONObject content = new JSONObject();
                    content.put("s", wifi);
                    content.put("p", builder.getPassword());
                    content.put("t", key);
                    return content.toJSONString();
                }, content -> {
                    ssid = wifi;
                    token = key;
                    if (listener != null) {
                        listener.onQRCodeSuccess(content);
                    }
                }, (code, message) -> {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                });
            }

            @Override
            public void start() {
                ITuyaSmartCameraActivatorListener listener = builder.getListener();
                if (pairing != null || ssid == null || listener == null) {
                    return;
                }
                pairing = new CloudActivator(() -> wifi(ssid, token, new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {
                        listener.onActiveSuccess(devResp);
                    }

                    @Override
                    public void onStep(String step, Object data) {
                    }
                }));
                pairing.start();
            }

            @Override
            public void stop() {
                onDestroy();
            }

            @Override
            public void onDestroy() {
                ssid = null;
                if (pairing != null) {
                    pairing.onDestroy();
                }
            }
        };
    }
}
