package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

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
        TuyaCloud.answer(() -> cloud.dismissHome(homeId), (List<Runnable> removals) -> {
            callback.onSuccess();
            for (Runnable removal : removals) {
                TuyaCloud.onMain(removal);
            }
        }, callback::onError);
    }
}
