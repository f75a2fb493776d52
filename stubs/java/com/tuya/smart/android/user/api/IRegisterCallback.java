package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya device SDK's IRegisterCallback: the answer to a registration. */
public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
