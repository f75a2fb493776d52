package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Stand-in for the Tuya device SDK's ITuyaHome (TuyaHomeSdk.newHomeInstance(homeId)): one home of
 * the logged-in user. A home that is not the user's (or no longer exists) answers onError.
 * Callbacks come on the main looper.
 */
public interface ITuyaHome {

    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** Removes the home with its devices; their listeners hear onRemoved. */
    void dismissHome(IResultCallback callback);
}
