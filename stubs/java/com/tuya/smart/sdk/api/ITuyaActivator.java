package com.tuya.smart.sdk.api;

/**
 * Stand-in for the Tuya device SDK's ITuyaActivator: one pairing. start() pairs a device into the
 * token's home, reporting to the builder's listener on the main looper; onDestroy() ends the
 * pairing, so steps still to come are not reported and a device not yet bound is not added.
 */
public interface ITuyaActivator {
    void start();

    /** Ends the pairing as onDestroy() does. */
    void stop();

    void onDestroy();
}
