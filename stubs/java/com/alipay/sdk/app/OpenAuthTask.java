package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's OpenAuthTask (a sign-in service that cannot be had here): no
 * authorisation takes place. The Alipay app is not on this device, so a request answers NOT_INSTALLED
 * on the main thread, unless a test's own call to {@link #setResult} gave another answer.
 */
public class OpenAuthTask {

    public static final int NOT_INSTALLED = 4001;

    public enum BizType {
        AccountAuth
    }

    public interface Callback {
        void onResult(int resultStatus, String memo, Bundle bundle);
    }

    private static int resultStatus = NOT_INSTALLED;
    private static String resultMemo = "Alipay is not installed";
    private static Bundle resultBundle = new Bundle();

    private final Activity activity;

    /** For tests only: the answer of the following requests (9000 with "auth_code" in the bundle: authorised). */
    public static void setResult(int status, String memo, Bundle bundle) {
        resultStatus = status;
        resultMemo = memo;
        resultBundle = bundle;
    }

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * scheme, bizType, params and showLoading are ignored here; the SDK's execute uses them to
     * open Alipay's authorisation.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onResult(resultStatus, resultMemo, resultBundle));
    }
}
