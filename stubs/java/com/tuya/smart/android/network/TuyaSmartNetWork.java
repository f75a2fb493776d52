package com.tuya.smart.android.network;

/**
 * Stand-in for the Tuya device SDK's TuyaSmartNetWork (not served here): the app id the SDK's
 * network layer was set up with; the host sets it, null until then.
 */
public class TuyaSmartNetWork {

    public static String mAppId;
}
