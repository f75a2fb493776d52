package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.DashBoardBean;

import java.util.ArrayList;

/** Stand-in for the Tuya device SDK's IGetHomeWetherCallBack: the weather at a home, item by item. */
public interface IGetHomeWetherCallBack {
    void onSuccess(ArrayList<DashBoardBean> list);

    void onFailure(String errorCode, String errorMsg);
}
