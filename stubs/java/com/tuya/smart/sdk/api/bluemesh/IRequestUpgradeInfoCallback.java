package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;

import java.util.ArrayList;

/** Stand-in for the Tuya device SDK's IRequestUpgradeInfoCallback: the firmware a device can take. */
public interface IRequestUpgradeInfoCallback {
    void onSuccess(ArrayList<BLEUpgradeBean> upgrades);

    void onError(String errorCode, String error);
}
