package com.tuya.smart.commonbiz.bizbundle.family.api;

/**
 * Stand-in for the Tuya device SDK's AbsBizBundleFamilyService (its module framework cannot be
 * had here): the service that knows the user's current home and switches it.
 */
public abstract class AbsBizBundleFamilyService {

    public abstract void shiftCurrentFamily(long homeId, String homeName);

    public abstract long getCurrentHomeId();
}
