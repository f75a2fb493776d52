package com.tuya.smart.camera.utils;

import java.util.Locale;
import java.util.TimeZone;

/** Stand-in for the Tuya device SDK's TimeZoneUtils (its IPC framework cannot be had here). */
public class TimeZoneUtils {

    /** The zone's offset from GMT now, as "+08:00" or "-05:30". */
    public static String getTimezoneGCMById(String timezoneId) {
        int minutes = TimeZone.getTimeZone(timezoneId).getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ROOT, "%s%02d:%02d", minutes < 0 ? "-" : "+",
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
