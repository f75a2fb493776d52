/*
 * Turns a raw HTTP response body into one of three outcomes for subclasses: onSucc with the result
 * string, onFail with the server's code and message, or onErr when reading or parsing fails. The
 * response text is logged and recorded before parsing. Transport exceptions are also recorded and
 * passed to onErr.
 */
package com.prinenor.mspcore.net;

import com.prinenor.mspcore.logging.LogRecorder;
import com.prinenor.mspcore.util.LogUtil;
import com.selmenix.mobilesp.crossapp.BaseApplication;

import org.json.JSONObject;

public abstract class ResultCallback<ResponseBody> extends RequestSubscriber<okhttp3.ResponseBody> {

    protected String resultJson;

    public abstract void onSucc(String data);

    public abstract void onFail(int resultCode, String resultMsg);

    public abstract void onErr(Throwable e);

    @Override
    public void onRequestSuccess(okhttp3.ResponseBody responseBody) {
        try {
            // string() consumes the body, so it can be read only once; the text is kept for
            // logging, recording and parsing.
            String response = responseBody.string();
            LogUtil.log(response);
            LogRecorder.record(BaseApplication.getInstance(), response);
            JSONObject resultObj = new JSONObject(response);
            // resultCode, resultMsg and result must all be present; a missing key throws
            // JSONException, which ends in onErr.
            int resultCode = resultObj.getInt("resultCode");
            String resultMsg = resultObj.getString("resultMsg");
            String result = resultObj.getString("result");
            resultJson = resultObj.toString();
            // 9999 marks success; any other code, such as 0, goes to onFail.
            if (resultCode == 9999) {
                onSucc(result);
            } else {
                onFail(resultCode, resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onErr(e);
        }
    }

    @Override
    public void onException(Throwable e) {
        try {
            LogRecorder.recordException(BaseApplication.getInstance(), e);
            LogUtil.log("baseSUbEx" + e.getMessage());
            onErr(e);
        } catch (Exception e2) {
            e2.printStackTrace();
            LogRecorder.recordException(BaseApplication.getInstance(), e2);
        }
    }
}
