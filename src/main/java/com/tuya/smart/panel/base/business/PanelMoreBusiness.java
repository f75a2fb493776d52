/*
 * Builds the requests for the "more" settings. params creates each request at version 1.0 with the
 * session required, and each method adds devId and its own fields. The Business base class then
 * parses the answer into the listener's type. The warning text does not depend on the device, so
 * that call alone sends no device id.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.IsSupportOffLineBean;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;

import java.util.ArrayList;

/**
 * The cloud calls of a device panel's "more" settings: the device's offline reminder and its
 * image. Each needs the user's session.
 */
public class PanelMoreBusiness extends Business {

    /**
     * The API names are public, so other code can match a response to its call.
     */
    public static final String API_OFFLINE_SUPPORT = "tuya.m.device.offline.reminder.support";
    public static final String API_OFFLINE_WARN_TEXT = "tuya.m.device.offline.reminder.warn.text";
    public static final String API_OFFLINE_STATUS_SET = "tuya.m.device.offline.reminder.set";
    public static final String API_OFFLINE_STATUS_GET = "tuya.m.device.offline.reminder.get";
    public static final String API_DEVICE_IMAGE_SET = "tuya.m.device.image.set";

    private static ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    public void getIsSupportOffLine(String devId, ResultListener<IsSupportOffLineBean> listener) {
        ApiParams params = params(API_OFFLINE_SUPPORT);
        params.putPostData("devId", devId);
        asyncRequest(params, IsSupportOffLineBean.class, listener);
    }

    public void getOffLineWarnText(ResultListener<OffLineWarnText> listener) {
        asyncRequest(params(API_OFFLINE_WARN_TEXT), OffLineWarnText.class, listener);
    }

    public void uploadOffLineWarnStatus(String devId, boolean enable, ResultListener<Boolean> listener) {
        ApiParams params = params(API_OFFLINE_STATUS_SET);
        params.putPostData("devId", devId);
        // enabled is the reminder state the cloud should store for the device.
        params.putPostData("enabled", enable);
        asyncRequestBoolean(params, listener);
    }

    public void getOffLineWarnStatus(String devId, ResultListener<ArrayList<OffLineStatusBean>> listener) {
        ApiParams params = params(API_OFFLINE_STATUS_GET);
        params.putPostData("devId", devId);
        // The answer is parsed as an array, even though only one device is asked about.
        asyncArrayList(params, OffLineStatusBean.class, listener);
    }

    /** Makes the uploaded file fileName the device's image; the answer is the image's address. */
    public void uploadDevice(String devId, String devName, String fileName, ResultListener<String> listener) {
        ApiParams params = params(API_DEVICE_IMAGE_SET);
        params.putPostData("devId", devId);
        params.putPostData("name", devName);
        // fileName names a file already uploaded, not a local path; the device name is sent along
        // with it.
        params.putPostData("fileName", fileName);
        asyncRequest(params, String.class, listener);
    }
}
