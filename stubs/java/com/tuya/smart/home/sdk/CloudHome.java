/*
 * Answers one home's calls from the in-process TuyaCloud on the main looper, not over the network
 * as the Tuya SDK does.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/** The Tuya stand-in's home instance: one home of the logged-in user in {@link TuyaCloud}. */
final class CloudHome implements ITuyaHome {

    private final TuyaCloud cloud = TuyaCloud.get();
    private final long homeId;

    CloudHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        TuyaCloud.answer(() -> cloud.home(homeId), callback::onSuccess, callback::onError);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        TuyaCloud.answerAndReport(() -> cloud.dismissHome(homeId), callback::onSuccess, callback::onError);
    }

    @Override
    public void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback) {
        TuyaCloud.answer(() -> cloud.weather(homeId, lon, lat), callback::onSuccess, callback::onFailure);
    }

    @Override
    public void getHomeWeatherDetail(int limit, Map<String, Object> extra, IGetHomeWetherCallBack callback) {
        Object unit = extra == null ? null : extra.get("tempUnit");
        boolean fahrenheit = unit instanceof Number && ((Number) unit).intValue() == 2;
        TuyaCloud.answer(() -> cloud.weatherDetail(homeId, limit, fahrenheit), callback::onSuccess, callback::onFailure);
    }
}
