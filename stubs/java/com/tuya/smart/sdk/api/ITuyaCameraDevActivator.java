package com.tuya.smart.sdk.api;

/**
 * Stand-in for the Tuya device SDK's camera activator: createQRCode() hands the listener the QR
 * content the camera is to read (network and pairing token); start() then pairs the camera that
 * read it into the token's home; stop() and onDestroy() end the pairing.
 */
public interface ITuyaCameraDevActivator {
    void createQRCode();

    void start();

    void stop();

    void onDestroy();
}
