/*
 * Base subscriber for ApiClient requests. It times each response and records it locally before
 * passing it to the subclass. ApiClient sets the app name, target path and serial number before
 * subscribing. onNext computes the time since this object was created, logs the request, saves a
 * RequestLog for paths that carry an operationType, then calls onRequestSuccess. onError first
 * runs the timeout cancel check, then calls onException.
 */
package com.prinenor.mspcore.net;

import com.prinenor.mspcore.logging.LogLimits;
import com.prinenor.mspcore.logging.LogUploader;
import com.prinenor.mspcore.logging.store.LogStoreFacade;
import com.prinenor.mspcore.util.ContextInfo;
import com.prinenor.mspcore.util.DateUtil;
import com.prinenor.mspcore.util.LogUtil;
import com.selmenix.mobilesp.crossapp.BaseApplication;
import com.selmenix.mobilesp.crossapp.model.RequestLog;

/**
 * The type parameter named ResponseBody is not the emitted type; every callback receives
 * okhttp3.ResponseBody.
 */
public abstract class RequestSubscriber<ResponseBody> extends rx.Subscriber<okhttp3.ResponseBody> {
    private String appName;
    private String targetPathInfo;
    private String requestSn;
    /**
     * Captured when the subscriber is constructed, so the duration also includes any time before
     * the request is sent; date is formatted once from this value.
     */
    private long occTime = System.currentTimeMillis();//请求发起时间
    private String date = DateUtil.format(occTime);
    long duration;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTargetPathInfo() {
        return targetPathInfo;
    }

    public void setTargetPathInfo(String targetPathInfo) {
        this.targetPathInfo = targetPathInfo;
    }

    public String getRequestSn() {
        return requestSn;
    }

    public void setRequestSn(String requestSn) {
        this.requestSn = requestSn;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Runs before the subclass handler, so a timeout can cancel all shared calls even if
        // onException throws.
        ApiClient.cancelOnTimeout(e);
        onException(e);
    }

    public abstract void onException(Throwable e);


    @Override
    public void onNext(okhttp3.ResponseBody responseBody) {
        // Example: a subscriber created at 1000 ms whose response arrives at 1350 ms records a
        // duration of 350.
        duration = System.currentTimeMillis() - occTime;
        LogUtil.log(requestSn + "====" + duration + "===" + occTime + "====" + targetPathInfo + "===" + date + "==" + ContextInfo.describe(BaseApplication.getInstance()) + "==" + PluginManager.getStateInfo(BaseApplication.getInstance()));
        //请求记录保存到本地
        recordRequestConsumeInfo();
        onRequestSuccess(responseBody);
    }

    //判断是否由平台暴露给mobilesp的接口，然后选择保存
    private void recordRequestConsumeInfo() {
        // Requests for "collection-server" come from postCollection log uploads and are skipped,
        // so uploading logs does not create further entries.
        if ("collection-server".equals(appName)) {
            return;
        } else if (targetPathInfo.contains("?operationType=")) {
            RequestLog requestBean = new RequestLog();
            requestBean.setDuration("" + duration);
            requestBean.setContextInfo(ContextInfo.describe(BaseApplication.getInstance()));
            requestBean.setRequestSn(requestSn);
            requestBean.setDate(date);
            requestBean.setTargetPath(targetPathInfo);
            int logCount = LogStoreFacade.saveRequestLog(BaseApplication.getInstance(), requestBean);
            // saveRequestLog returns the number of stored entries; once that number reaches the
            // configured maximum, an upload of the stored logs is started.
            if (logCount >= LogLimits.getMaxEntries()) {
                LogUploader.uploadLogs(BaseApplication.getInstance());
            }
        }

    }

    public abstract void onRequestSuccess(okhttp3.ResponseBody responseBody);


}
