package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Stand-in for the Tuya device SDK's BaseModel (not served here): a model that reports its
 * outcomes as messages to its presenter's handler.
 */
public class BaseModel {

    protected final Context mContext;
    protected final SafeHandler mHandler;

    public BaseModel(Context ctx, SafeHandler handler) {
        mContext = ctx;
        mHandler = handler;
    }

    /** Ends what the model started; this base started nothing. */
    public void onDestroy() {
    }
}
