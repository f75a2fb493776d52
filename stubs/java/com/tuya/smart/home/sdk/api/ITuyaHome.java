package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.IGetHomeWetherCallBack;
import com.tuya.smart.home.sdk.callback.IIGetHomeWetherSketchCallBack;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;

/**
 * Stand-in for the Tuya device SDK's ITuyaHome (TuyaHomeSdk.newHomeInstance(homeId)): one home of
 * the logged-in user. A home that is not the user's (or no longer exists) answers onError.
 * Callbacks come on the main looper.
 */
public interface ITuyaHome {

    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** Removes the home with its devices; their listeners hear onRemoved. */
    void dismissHome(IResultCallback callback);

    /** The weather at the city nearest to the point, of the cities registered with the stand-in. */
    void getHomeWeatherSketch(double lon, double lat, IIGetHomeWetherSketchCallBack callback);

    /**
     * The weather at the home's place, at most limit items (temperature, humidity, condition);
     * extra "tempUnit" 2 gives the temperature in °F, otherwise °C.
     */
    void getHomeWeatherDetail(int limit, Map<String, Object> extra, IGetHomeWetherCallBack callback);
}
