/*
 * Wraps several cloud API calls for a device settings panel. Each public method builds an
 * ApiParams with an API name and version "1.0" and adds the id as post data where the call needs
 * one. It then hands the params to an inherited async request helper, which delivers the result to
 * the caller's ResultListener. The methods share no state beyond the API name constants, so they
 * are independent and can be called in any order.
 */
package com.tuya.smart.ipc.panelmore.business;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

import java.util.ArrayList;

public class PanelMoreBusiness extends Business {

    public static final String TAG = "PanelMoreBusiness";
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";
    public static final String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";
    public static final String API_QUERY_DEV_INFO = "tuya.m.device.get";
    private static final String API_AP_STATUS_GET = "tuya.m.ipc.ap.status";

    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        // The device id goes under the key "resId", as in getShareDevFromInfo, not "devId". The
        // boolean request variant reports the outcome to the listener as a Boolean.
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> resultListener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, ShareInfoBean.class, resultListener);
    }

    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "1.0");
        // Only this call and the two device queries below flag the request as requiring a session;
        // the two sharing calls leave that flag unset.
        apiParams.setSessionRequire(true);
        // The response is read as a list of ThirdControlBean items rather than a single object.
        asyncArrayList(apiParams, ThirdControlBean.class, listener);
    }

    public void queryDevInfo(String devId, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_QUERY_DEV_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The device record comes back as a raw fastjson JSONObject, so callers pick fields out by
        // key.
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    @Keep
    public void getAPStatus(String devId, ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_AP_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // Unlike queryDevInfo, this uses the listener-only overload of asyncRequest and passes no
        // result class.
        asyncRequest(apiParams, resultListener);
    }
}
