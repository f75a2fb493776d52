/*
 * Has getters only and no setters or constructor, so its fields are set only by reflection, such
 * as a JSON reader, and stay null when a key is absent.
 */
package com.lorderen.app.nxepsc.bean;

/**
 * The pay parameters of an order, as /pay/appPay returns them in rtnData: the channel
 * ("wxAppPay" or "alipayAppPay") and what that channel's SDK is given (the WeChat request as JSON,
 * or the Alipay order string).
 */
public class PayInfoBean {
    private String payChannel;
    private String payParameter;

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayParameter() {
        return payParameter;
    }
}
