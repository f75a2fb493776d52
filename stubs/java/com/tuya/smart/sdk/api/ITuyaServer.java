package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya device SDK's server instance (TuyaHomeSdk.getServerInstance()): the link to the device cloud. */
public interface ITuyaServer {

    /** Whether the app is connected to the device cloud now. */
    boolean isServerConnect();
}
