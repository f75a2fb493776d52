package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya device SDK's DeviceBean (not served here): a device of a home. */
public class DeviceBean {
}
