/*
 * A single process-wide instance that asks the SDK's login state at each call, so the answer can
 * change between calls. Nothing is cached here.
 */
package com.tuya.smart.panel.reactnative.utils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;

/** Whether the device SDK's data (homes, devices) can be read from memory. */
public class ConstructLocalInfoHelper {

    private static final ConstructLocalInfoHelper INSTANCE = new ConstructLocalInfoHelper();

    public static ConstructLocalInfoHelper getInstance() {
        return INSTANCE;
    }

    /** The SDK answers with its user's data while the user is logged in. */
    public boolean isMemoryValidated() {
        return TuyaHomeSdk.getUserInstance().isLogin();
    }
}
