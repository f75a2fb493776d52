package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

/**
 * Stand-in for the Tuya device SDK's ITuyaHomeManager (TuyaHomeSdk.getHomeManagerInstance()): the
 * logged-in user's homes. Callbacks come on the main looper.
 */
public interface ITuyaHomeManager {

    /** A new home of the logged-in user, with a room for each name. */
    void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                    ITuyaHomeResultCallback callback);

    /** The logged-in user's homes, oldest first. */
    void queryHomeList(ITuyaGetHomeListCallback callback);
}
