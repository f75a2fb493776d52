/*
 * Sends all stored request logs to the server in one call and deletes the local copies once the
 * server reports success. Logs come from LogStoreFacade and are serialised as one JSON list, with
 * dates in yyyy-MM-dd HH:mm:ss form.
 */
package com.prinenor.mspcore.logging;

import android.content.Context;

import com.prinenor.mspcore.logging.store.LogStoreFacade;
import com.prinenor.mspcore.net.ApiClient;
import com.prinenor.mspcore.net.ResultCallback;
import com.google.gson.GsonBuilder;
import com.selmenix.mobilesp.crossapp.model.RequestLog;

import java.util.Arrays;

public class LogUploader {
    public static void uploadLogs(final Context context) {
        RequestLog[] logArray = LogStoreFacade.loadRequestLogs(context);
        // With no stored logs, nothing is posted.
        if (logArray.length > 0) {
            String logJson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(Arrays.asList(logArray));
            ApiClient.getInstance().postCollection("/collection/mobileRequestLogCollection/uploadMobileRequestLogs", logJson, new ResultCallback<okhttp3.ResponseBody>() {
                @Override
                public void onSucc(String data) {
                    LogStoreFacade.clearRequestLogs(context);
                }

                // On a failure result or an error the logs stay on disk, so a later call sends
                // them again.
                @Override
                public void onFail(int resultCode, String resultMsg) {

                }

                @Override
                public void onErr(Throwable e) {

                }
            });
        }
    }
}
