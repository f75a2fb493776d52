package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat OpenSDK's pay request (WeChat pay is a billing service that cannot be
 * had here): the fields the app fills.
 */
public class PayReq {
    /**
     * Fields only in this stub; the OpenSDK's PayReq also checks its arguments before sending.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
