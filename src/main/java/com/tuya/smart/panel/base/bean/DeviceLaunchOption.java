/*
 * Builder for a panel's launch bundle. Each setter writes one key into a private devInfo bundle,
 * and getBundle wraps a copy of it under "devInfo". Keys that were never set are absent, and
 * calling a setter again overwrites its key, so call order matters only for keys written twice.
 */
package com.tuya.smart.panel.base.bean;

import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Launch options of a device panel's React app: what it is told of its device, under "devInfo".
 */
public class DeviceLaunchOption {

    private final Bundle mDevInfo = new Bundle();

    /** The device's id, product and name. */
    public void setBaseLaunchOption(DeviceBean deviceBean) {
        // setName writes the same "name" key, so whichever of the two runs last decides the name.
        mDevInfo.putString("devId", deviceBean.getDevId());
        mDevInfo.putString("productId", deviceBean.getProductId());
        mDevInfo.putString("name", deviceBean.getName());
    }

    public void isOnline(boolean online) {
        mDevInfo.putBoolean("isOnline", online);
    }

    public void setAppId(int appId) {
        mDevInfo.putInt("appId", appId);
    }

    public void isVDevice(boolean isVDevice) {
        mDevInfo.putBoolean("isVDevice", isVDevice);
    }

    public void setHomeId(long homeId) {
        mDevInfo.putLong("homeId", homeId);
    }

    public void setRoomId(long roomId) {
        mDevInfo.putLong("roomId", roomId);
    }

    public void isAdmin(boolean isAdmin) {
        mDevInfo.putBoolean("isAdmin", isAdmin);
    }

    public void setName(String name) {
        mDevInfo.putString("name", name);
    }

    public void setGroupId(long groupId) {
        mDevInfo.putLong("groupId", groupId);
    }

    public void isLocalOnline(boolean localOnline) {
        mDevInfo.putBoolean("isLocalOnline", localOnline);
    }

    public void setNetworkType(String networkType) {
        mDevInfo.putString("networkType", networkType);
    }

    public void isUniversalPanel(boolean isUniversalPanel) {
        mDevInfo.putBoolean("isUniversalPanel", isUniversalPanel);
    }

    /** A new bundle holding a copy of the options under "devInfo". */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Because of the copy, setters called after getBundle leave earlier bundles unchanged. For
        // example, setName("Lamp") then getBundle gives {devInfo: {name: Lamp}}.
        bundle.putBundle("devInfo", new Bundle(mDevInfo));
        return bundle;
    }
}
