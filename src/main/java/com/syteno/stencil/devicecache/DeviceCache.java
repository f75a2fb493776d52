/*
 * Process-wide lookup of device beans by device id, held in one lazily created instance whose
 * public map any caller may fill or read.
 */
package com.syteno.stencil.devicecache;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceCache {

    private static DeviceCache instance;

    public Map<String, DeviceBean> devices = new ConcurrentHashMap<>(5);

    /**
     * Synchronized so that concurrent first calls still create exactly one instance.
     */
    synchronized public static DeviceCache getInstance() {
        if (instance == null) {
            instance = new DeviceCache();
        }
        return instance;
    }

    private DeviceCache() {

    }

    /**
     * Returns null for an unknown id; a null id throws, because ConcurrentHashMap rejects null
     * keys.
     */
    public DeviceBean getDevice(String devId) {
        return devices.get(devId);
    }
}
