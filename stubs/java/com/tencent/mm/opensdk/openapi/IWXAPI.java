package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat OpenSDK's API object (WeChat pay is a billing service that cannot be had
 * here): see {@link WXAPIFactory}.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * Here sendReq takes a PayReq, while the OpenSDK's sendReq takes any BaseReq.
     */
    boolean sendReq(PayReq req);
}
