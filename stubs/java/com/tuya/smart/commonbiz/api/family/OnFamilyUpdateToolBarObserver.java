package com.tuya.smart.commonbiz.api.family;

/** Stand-in for the Tuya device SDK's OnFamilyUpdateToolBarObserver (its module framework cannot be had here): hears that the home's toolbar is to be redrawn. */
public interface OnFamilyUpdateToolBarObserver {
}
