package com.baidu.location;

/** Stand-in for Baidu location's BDAbstractLocationListener: hears the fixes of a LocationClient. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
