package com.tuya.smart.android.device.api;

/**
 * Stand-in for the Tuya device SDK's IPropertyCallback (not served here): answers a device
 * property read. Only its type is used.
 */
public interface IPropertyCallback<T> {
}
