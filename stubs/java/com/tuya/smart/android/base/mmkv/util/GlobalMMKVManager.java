package com.tuya.smart.android.base.mmkv.util;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;

/**
 * Stand-in for the Tuya device SDK's GlobalMMKVManager (not served here): the app-wide store
 * "global_mmkv" of the running application.
 */
public class GlobalMMKVManager {

    public static MMKVManager getMMKVManager() {
        return new MMKVManager(TuyaSmartSdk.getApplication(), "global_mmkv");
    }
}
