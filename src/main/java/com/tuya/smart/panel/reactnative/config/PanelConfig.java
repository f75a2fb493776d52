/*
 * Turns a device id, a group id and a virtual flag into a config through its Builder, working out
 * the panel type once, at build time, from the SDK's cached data. The config keeps only the device
 * id and the type; the group id and the flag are used only inside build().
 */
package com.tuya.smart.panel.reactnative.config;

import com.syteno.stencil.devicecache.DeviceCache;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What a panel shows: its device or group, and from that its type: 1 a Bluetooth mesh device,
 * 3 a group, 4 any other device.
 */
public class PanelConfig {

    public static final int TYPE_MESH_DEVICE = 1;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_DEVICE = 4;

    private String mDeviceID;
    private int mPanelType;

    public String getDeviceID() {
        return mDeviceID;
    }

    public int getPanelType() {
        return mPanelType;
    }

    public static class Builder {

        private String mDeviceID;
        private long mGroupID = -1;
        private boolean mIsVDevice;

        public Builder setDeviceID(String deviceID) {
            mDeviceID = deviceID;
            return this;
        }

        /** -1 for no group. */
        public Builder setGroupID(long groupID) {
            mGroupID = groupID;
            return this;
        }

        /** A virtual device is looked up in DeviceCache, any other in the home data. */
        public Builder setIsVDevice(boolean isVDevice) {
            mIsVDevice = isVDevice;
            return this;
        }

        public PanelConfig build() {
            PanelConfig config = new PanelConfig();
            config.mDeviceID = mDeviceID;
            // A null id skips both lookups, and a device that neither store knows stays null;
            // either way the type then falls to 4.
            DeviceBean device = mDeviceID == null ? null : mIsVDevice
                    ? DeviceCache.getInstance().getDevice(mDeviceID) : TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
            // A group always wins: group id 7 together with a mesh device id still gives 3.
            if (mGroupID != -1) {
                config.mPanelType = TYPE_GROUP;
            } else if (device != null && device.isBleMesh()) {
                config.mPanelType = TYPE_MESH_DEVICE;
            } else {
                config.mPanelType = TYPE_DEVICE;
            }
            return config;
        }
    }
}
