package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

/** Stand-in for the Tuya device SDK's ILoginCallback: the answer to a login. */
public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
