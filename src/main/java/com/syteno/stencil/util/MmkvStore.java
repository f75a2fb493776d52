/*
 * Reads and writes string values in the global MMKV store.
 */
package com.syteno.stencil.util;

import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.tuya.smart.android.common.utils.L;

public class MmkvStore {

    public static String getStringValue(String key) {
        // A missing key reads back as the empty-string default.
        return getMmkvManager().getString(key, "");
    }

    public static void putStringValue(String key, String value) {
        // Logs each key and value at debug level before the write.
        L.d("StencilApp", "key: " + key + " b: " + value);
        getMmkvManager().putString(key, value);
    }

    private static MMKVManager getMmkvManager() {
        return GlobalMMKVManager.getMMKVManager();
    }

}
