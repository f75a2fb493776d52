package com.magiccloud.systemlibrary.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for magiccloud systemlibrary's PhoneUtils (com.magiccloud.systemlibrary.util), not
 * served here: whether the device is a phone, i.e. TelephonyManager reports a phone radio.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static boolean isPhone() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
