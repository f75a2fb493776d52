/*
 * Gson fills the order fields from the server's pay parameters; the package value comes from the
 * JSON key "package", which is a Java keyword and so cannot name the field. payChannel and
 * callback are transient, so Gson skips them and the caller sets them before paying. send builds a
 * PayReq from the fields, registers the app id with WeChat and hands the request over.
 */
package com.lorderen.app.nxepsc.wxapi;

import com.google.gson.annotations.SerializedName;
import com.magiccloud.systemlibrary.common.CommonApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A WeChat payment, read from the pay parameters the server made for an order, sent to WeChat
 * through its OpenSDK. A request WeChat does not take is a failure.
 */
public class WxPayRequest {

    /** How the payment ended, for callers that wait for it. */
    public interface Callback {
        void onPaySuccess(int errorCode);

        void onPayFailure(int errorCode);
    }

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private transient String payChannel;
    private transient Callback callback;

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void pay() {
        send();
    }

    public void send() {
        IWXAPI api = WXAPIFactory.createWXAPI(CommonApplication.getAppContext(), appid);
        api.registerApp(appid);
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.packageValue = packageValue;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        // The pay channel goes along with the request in extData.
        req.extData = payChannel;
        // A false result from sendReq means WeChat did not take the request. Only then is the
        // callback told, with -1, and only if one is set; success is never reported from here.
        if (!api.sendReq(req) && callback != null) {
            callback.onPayFailure(-1);
        }
    }
}
