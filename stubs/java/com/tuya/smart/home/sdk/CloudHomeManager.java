/*
 * Keeps homes in the in-process TuyaCloud, not the Tuya cloud; replies come on the main looper.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

/** The Tuya stand-in's home manager: the logged-in user's homes in {@link TuyaCloud}. */
final class CloudHomeManager implements ITuyaHomeManager {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback callback) {
        List<String> roomNames = rooms == null ? null : new ArrayList<>(rooms);
        TuyaCloud.answer(() -> cloud.createHome(name, lon, lat, geoName, roomNames), callback::onSuccess, callback::onError);
    }

    @Override
    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        TuyaCloud.answer(cloud::homes, callback::onSuccess, callback::onError);
    }
}
