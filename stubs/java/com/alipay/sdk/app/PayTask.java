package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service that cannot be had here): the Alipay app
 * is not on this device and nothing is paid, so every order answers resultStatus 4000 (payment
 * failed).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo is ignored and nothing blocks, unlike the SDK's payV2.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not installed");
        return result;
    }
}
