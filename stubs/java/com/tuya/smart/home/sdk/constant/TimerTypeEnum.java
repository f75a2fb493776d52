package com.tuya.smart.home.sdk.constant;

/** Stand-in for the Tuya device SDK's TimerTypeEnum (not served here): what a timer runs on. */
public enum TimerTypeEnum {
    MESH_GROUP,
    DEVICE_GROUP,
    MESH,
    DEVICE
}
