/*
 * Stores and returns logs per plugin name for the web page through LogStoreFacade. Business and
 * plugin-normal logs become SyncRecord entries holding a parsed time, a type code and the content,
 * while H5 script errors become AppInfo entries whose name, description and version fields carry
 * the plugin, the error text and the raw time string. The two readers load the stored array for a
 * plugin and answer with result "success", code 9999 and the records serialized by Gson under
 * "data". stringToDate is the shared time parser for the writers.
 */
package com.prinenor.mspbridgeplugin.plugins.log;

import com.prinenor.mspbridgeplugin.HadesPlugin;
import com.prinenor.mspcore.logging.store.LogStoreFacade;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.selmenix.mobilesp.crossapp.model.AppInfo;
import com.selmenix.mobilesp.crossapp.model.SyncRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 日志提供
 */

public class HadesBridgeLogPlugin extends HadesPlugin {


    @Override
    public HadesPlugin getCurrPlugin() {
        return HadesBridgeLogPlugin.this;
    }
    // 日志分为crash日志 h5脚本报错日志 业务日志

    /**
     * 记录业务日志
     */
    public void recordBusinessLog(String args, final String callbackid) {
        try {
            // Any missing key makes getString throw JSONException, which the catch sends back as
            // an error.
            JSONObject data = new JSONObject(args);
            // The plugin name comes from "field". Any missing key throws JSONException and goes to
            // the error callback.
            String pluginname = data.getString("field");
            String businesslogtype = data.getString("businessLogType");
            String content = data.getString("content");
            String occurrencetime = data.getString("occurrencetime");

            SyncRecord syncRecord = new SyncRecord();
            // An unparseable time does not fail the call: stringToDate returns null and the record
            // is saved with no time.
            syncRecord.setUpdatedAt(stringToDate(occurrencetime));
            syncRecord.setCode(businesslogtype);
            syncRecord.setNote(content);

            LogStoreFacade.savePluginLog(webView.getContext(), pluginname, syncRecord);
            invokeSuccessJs(callbackid, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * 插件记录正常日志
     */
    public void addPluginNormalLog(String args, final String callbackid) {
        // Writes to the same store as business logs, but reads "pluginName" and "logType";
        // failures are only printed.
        try {
            // Unlike recordBusinessLog, the catch below only prints, so a missing key leaves the
            // caller without any reply.
            JSONObject data = new JSONObject(args);
            String pluginName = data.getString("pluginName");
            String businesslogtype = data.getString("logType");
            String content = data.getString("content");
            String occurrencetime = data.getString("occurrencetime");

            SyncRecord syncRecord = new SyncRecord();
            syncRecord.setUpdatedAt(stringToDate(occurrencetime));
            syncRecord.setCode(businesslogtype);
            syncRecord.setNote(content);

            LogStoreFacade.savePluginLog(webView.getContext(), pluginName, syncRecord);
            invokeSuccessJs(callbackid, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getBusinessLogs(String args, final String callbackid) {
        try {
            JSONObject data = new JSONObject(args);
            String pluginname = data.getString("field");

            SyncRecord[] syncRecords = LogStoreFacade.loadPluginLogs(webView.getContext(), pluginname);
            // A null array from the store is answered with an error callback rather than an empty
            // "data" array.
            if (syncRecords != null) {
                JSONObject ret = new JSONObject();
                ret.put("result", "success");
                ret.put("code", 9999);
                // The date pattern matches stringToDate's, so a stored time comes back in the same
                // text form it was sent in.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                List<SyncRecord> collections = Arrays.asList(syncRecords);
                // Gson output is parsed back into a JSONArray so "data" nests as a real array
                // instead of an escaped string.
                JSONArray array = new JSONArray(gson.toJson(collections));
                ret.put("data", array);
                invokeSuccessJs(callbackid, ret.toString());
            } else {
                invokeErrJs(callbackid, "日志为空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * 记录js 崩溃日志
     */
    public void recordH5ErrorLog(String args, final String callbackid) {
        try {
            JSONObject data = new JSONObject(args);
            String pluginname = data.getString("field");
            String content = data.getString("description");
            String occurrencetime = data.getString("occurrencetime");

            AppInfo appinfo = new AppInfo();
            appinfo.setName(pluginname);
            appinfo.setDescription(content);
            // The occurrence time is kept as the raw string, not parsed, so its format is not
            // checked for H5 errors.
            appinfo.setVersion(occurrencetime);

            LogStoreFacade.saveHtmlError(webView.getContext(), pluginname, appinfo);
            invokeSuccessJs(callbackid, "{\"msg\":\"success\"}");
        } catch (Exception e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    public void getCrashLogs(String args, final String callbackid) {
        try {
            JSONObject data = new JSONObject(args);
            String pluginname = data.getString("field");

            // Reads the H5 error entries saved by recordH5ErrorLog for this plugin name.
            AppInfo[] appInfos = LogStoreFacade.loadHtmlErrors(webView.getContext(), pluginname);
            if (appInfos != null) {
                JSONObject ret = new JSONObject();
                ret.put("result", "success");
                ret.put("code", 9999);
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                List<AppInfo> collections = Arrays.asList(appInfos);
                JSONArray array = new JSONArray(gson.toJson(collections));
                ret.put("data", array);
                invokeSuccessJs(callbackid, ret.toString());
            } else {
                invokeErrJs(callbackid, "日志为空");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            invokeErrJs(callbackid, e.getMessage());
        }
    }

    /**
     * 日期转换
     */
    public Date stringToDate(String strDate) {

        // Pattern "yyyy-MM-dd HH:mm:ss" in the default time zone; a new formatter per call means
        // no SimpleDateFormat, which is not thread-safe, is shared.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(strDate);
        } catch (ParseException e) {
            // On failure the exception is only printed and null is returned to the caller.
            e.printStackTrace();
        }
        return date;
    }
}
