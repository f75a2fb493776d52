/*
 * Static entry points for saving and loading logs. Each call builds a fresh ApplicationLogStore or
 * PluginLogStore from the context and forwards to it, so no store state survives between calls.
 * Request logs and HTML error records go to the application store, and sync records go to the
 * per-plugin store. Each save method returns how many entries the store reads back after writing.
 */
package com.prinenor.mspcore.logging.store;

import android.content.Context;

import com.prinenor.mspcore.logging.store.application.ApplicationLogStore;
import com.prinenor.mspcore.logging.store.plugin.PluginLogStore;
import com.selmenix.mobilesp.crossapp.model.AppInfo;
import com.selmenix.mobilesp.crossapp.model.RequestLog;
import com.selmenix.mobilesp.crossapp.model.SyncRecord;

public class LogStoreFacade {

    /**
     * Returns the number of request logs read back from every file in the consume directory after
     * the write.
     */
    public static int saveRequestLog(Context context, RequestLog requestLog) {
        ApplicationLogStore applicationLogStore = new ApplicationLogStore(context);
        return applicationLogStore.saveConsume(requestLog);
    }

    public static RequestLog[] loadRequestLogs(Context context) {
        ApplicationLogStore applicationLogStore = new ApplicationLogStore(context);
        return applicationLogStore.loadConsumes();
    }

    public static void clearRequestLogs(Context context) {
        ApplicationLogStore applicationLogStore = new ApplicationLogStore(context);
        applicationLogStore.clearConsumes();
    }

    /**
     * logName is the file name inside the html error directory; a clear operation runs on that
     * directory before the write.
     */
    public static int saveHtmlError(Context context, String logName, AppInfo appInfo) {
        ApplicationLogStore applicationLogStore = new ApplicationLogStore(context);
        return applicationLogStore.saveHtmlError(logName, appInfo);
    }

    public static AppInfo[] loadHtmlErrors(Context context, String logName) {
        ApplicationLogStore applicationLogStore = new ApplicationLogStore(context);
        return applicationLogStore.loadHtmlErrors(logName);
    }

    /**
     * Returns only the count of today's records for this plugin, not its full history.
     */
    public static int savePluginLog(Context context, String pluginName, SyncRecord syncRecord) {
        PluginLogStore pluginLogStore = new PluginLogStore(context);
        return pluginLogStore.savePluginLog(pluginName, syncRecord);
    }

    /**
     * A null pluginName gathers logs from every plugin_ directory under the logs root.
     */
    public static SyncRecord[] loadPluginLogs(Context context, String pluginName) {
        PluginLogStore pluginLogStore = new PluginLogStore(context);
        return pluginLogStore.loadPluginLogs(pluginName);
    }
}
