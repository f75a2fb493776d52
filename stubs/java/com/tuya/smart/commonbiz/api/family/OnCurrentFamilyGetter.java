package com.tuya.smart.commonbiz.api.family;

/** Stand-in for the Tuya device SDK's OnCurrentFamilyGetter (its module framework cannot be had here): hears the current home once it is known. */
public interface OnCurrentFamilyGetter {
}
