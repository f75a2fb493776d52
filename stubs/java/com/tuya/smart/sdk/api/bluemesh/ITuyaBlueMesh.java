package com.tuya.smart.sdk.api.bluemesh;

/** Stand-in for the Tuya device SDK's mesh instance (TuyaHomeSdk.getMeshInstance()): firmware offers. */
public interface ITuyaBlueMesh {

    /** The firmware registered with the stand-in for the device, with the versions it runs. */
    void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback);
}
