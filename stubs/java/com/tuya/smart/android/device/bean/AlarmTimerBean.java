package com.tuya.smart.android.device.bean;

/** Stand-in for the Tuya device SDK's AlarmTimerBean (not served here): a device timer. */
public class AlarmTimerBean {
}
