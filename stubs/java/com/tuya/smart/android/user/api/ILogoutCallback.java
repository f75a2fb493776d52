package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya device SDK's ILogoutCallback: the answer to a logout. */
public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
