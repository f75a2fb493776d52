package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat OpenSDK's factory (WeChat pay is a billing service that cannot be had
 * here): the WeChat app is not on this device, so no request is taken and nothing is paid.
 */
public class WXAPIFactory {

    /**
     * Both calls always return false in this stub, whatever the input, whereas the OpenSDK passes
     * requests on to an installed WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
