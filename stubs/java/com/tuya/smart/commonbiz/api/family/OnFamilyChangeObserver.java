package com.tuya.smart.commonbiz.api.family;

/** Stand-in for the Tuya device SDK's OnFamilyChangeObserver (its module framework cannot be had here): hears that the current home changed. */
public interface OnFamilyChangeObserver {
}
