package com.tuya.smart.android.panel.api;

/** Stand-in for the Tuya device SDK's ITuyaPressedRightMenuListener: the panel's top-right menu was pressed. */
public interface ITuyaPressedRightMenuListener {
    void onPressedRightMenu(String devId, long homeId);
}
