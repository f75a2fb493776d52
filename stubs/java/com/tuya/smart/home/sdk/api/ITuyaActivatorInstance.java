package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;

/**
 * Stand-in for the Tuya device SDK's activator instance (TuyaHomeSdk.getActivatorInstance()):
 * pairing tokens for a home, and activators that pair devices into a home.
 */
public interface ITuyaActivatorInstance {

    /** A new pairing token for one of the logged-in user's homes. */
    void getActivatorToken(long homeId, ITuyaActivatorGetToken callback);

    /** An EZ activator for the builder's network, token and listener; it pairs on start(). */
    ITuyaActivator newMultiActivator(ActivatorBuilder builder);

    /** An AP activator: as newMultiActivator, the device joining the builder's network. */
    ITuyaActivator newActivator(ActivatorBuilder builder);

    /** A wired gateway's activator: the gateway answers with the builder's token. */
    ITuyaActivator newGwActivator(TuyaGwActivatorBuilder builder);

    /** A sub-device's activator: the builder's gateway pairs a new sub-device into its home. */
    ITuyaActivator newGwSubDevActivator(TuyaGwSubDevActivatorBuilder builder);

    /** A camera's activator: the camera reads the QR content and joins the network with the token. */
    ITuyaCameraDevActivator newCameraDevActivator(TuyaCameraActivatorBuilder builder);

    /** A QR device's activator: the device of the builder's uuid is paired into the builder's home. */
    ITuyaActivator newQRCodeDevActivator(TuyaQRCodeActivatorBuilder builder);
}
