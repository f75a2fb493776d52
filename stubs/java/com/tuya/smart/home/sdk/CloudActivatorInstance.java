package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaActivatorInstance;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/** The Tuya stand-in's activator instance: pairing tokens of {@link TuyaCloud}'s homes. */
final class CloudActivatorInstance implements ITuyaActivatorInstance {

    private final TuyaCloud cloud = TuyaCloud.get();

    @Override
    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        TuyaCloud.answer(() -> cloud.newToken(homeId), callback::onSuccess, callback::onFailure);
    }

    @Override
    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return new CloudActivator(builder);
    }
}
