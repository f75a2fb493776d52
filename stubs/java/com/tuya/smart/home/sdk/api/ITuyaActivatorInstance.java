package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

/**
 * Stand-in for the Tuya device SDK's activator instance (TuyaHomeSdk.getActivatorInstance()):
 * pairing tokens for a home, and Wi-Fi activators that pair devices into the token's home.
 */
public interface ITuyaActivatorInstance {

    /** A new pairing token for one of the logged-in user's homes. */
    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);

    /** An activator for the builder's network, token and listener; it pairs on start(). */
    ITuyaActivator newMultiActivator(ActivatorBuilder builder);
}
