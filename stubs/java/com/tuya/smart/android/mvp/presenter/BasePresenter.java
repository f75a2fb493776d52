package com.tuya.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * Stand-in for the Tuya device SDK's BasePresenter (not served here): a presenter whose handler
 * (on the main looper) hands the messages its models send to handleMessage, until onDestroy.
 */
public class BasePresenter implements Handler.Callback {

    protected final SafeHandler mHandler = new SafeHandler(this);

    /** True when the message was handled; this base handles none. */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.destroy();
    }
}
