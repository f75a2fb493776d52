package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

/** Stand-in for the Tuya device SDK's IGetTimerWithTaskCallback: the timers of a task of a device. */
public interface IGetTimerWithTaskCallback {
    void onSuccess(TimerTask timerTask);

    void onError(String errorCode, String errorMsg);
}
