package com.tuya.smart.sdk.api;

import android.content.Context;

/** Stand-in for the Tuya device SDK's INeedLoginListener: told when the cloud session expires. */
public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
