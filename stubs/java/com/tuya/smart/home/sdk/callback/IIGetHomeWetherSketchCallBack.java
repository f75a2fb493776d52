package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.WeatherBean;

/** Stand-in for the Tuya device SDK's IIGetHomeWetherSketchCallBack: the weather at a place in short. */
public interface IIGetHomeWetherSketchCallBack {
    void onSuccess(WeatherBean bean);

    void onFailure(String errorCode, String errorMsg);
}
