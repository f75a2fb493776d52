package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for the Tuya device SDK's SafeHandler (not served here): a main-looper handler that
 * hands its messages to a callback until it is destroyed; after that, messages are dropped.
 */
public class SafeHandler extends Handler {

    private boolean destroyed;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (!destroyed) {
            super.dispatchMessage(msg);
        }
    }

    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
    }
}
