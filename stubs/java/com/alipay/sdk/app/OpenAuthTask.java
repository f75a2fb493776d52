package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's OpenAuthTask (a sign-in service that cannot be had here): the
 * Alipay app is not on this device, so every request answers NOT_INSTALLED on the main thread.
 */
public class OpenAuthTask {

    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultStatus, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResult(NOT_INSTALLED, "Alipay is not installed", new Bundle()));
    }
}
