package com.tuya.smart.commonbiz.api.family;

/** Stand-in for the Tuya device SDK's OnFamilyDetailObserver (its module framework cannot be had here): hears a home's details. */
public interface OnFamilyDetailObserver {
}
