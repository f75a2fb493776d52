package com.magiccloud.systemlibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.util.o),
 * not served here: the SIM and device id that ApiCallback puts in its device info, read from
 * TelephonyManager.
 */
public final class o {

    private o() {
    }

    /**
     * The device id (IMEI/MEID); ApiCallback calls it only with READ_PHONE_STATE granted. Android
     * 10 and later refuse it to ordinary apps with a SecurityException: then "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String b() {
        try {
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** Whether a SIM card is present and ready. */
    public static boolean c() {
        return telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The SIM operator's name (e.g. "中国移动"), "" when there is none. */
    public static String d() {
        return telephony().getSimOperatorName();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
