/*
 * Exercises LogStoreFacade's request-log and HTML-error stores, which keep serialized records in
 * files under AppConfig.getRootPath() and return the running count after each save. Before each
 * test the shared CacheManager is given a PurgeOperation on the logs folder and executed, emptying
 * it so counts start at 1. Records are compared through their Gson JSON, which checks every
 * serialized field without relying on equals.
 */
package com.prinenor.mspcore.logging.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.selmenix.mobilesp.crossapp.config.AppConfig;
import com.selmenix.mobilesp.crossapp.model.AppInfo;
import com.selmenix.mobilesp.crossapp.model.RequestLog;
import com.selmenix.mobilesp.localstorage.cache.CacheConfig;
import com.selmenix.mobilesp.localstorage.cache.CacheManager;
import com.selmenix.mobilesp.localstorage.cache.operation.purge.PurgeOperation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogStoreFacadeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Before
    public void startWithNoLogs() {
        // The root path is kept for the process, so logs of earlier tests may still be there.
        CacheManager.getInstance().configure(
                new CacheConfig(new PurgeOperation(), AppConfig.getRootPath() + "/logs", null, null));
        // The purge only happens on execute; configure alone just sets the operation and folder.
        CacheManager.getInstance().execute();
    }

    @Test
    public void requestLogsAreCountedLoadedAndCleared() {
        RequestLog first = requestLog("sn-1", "/user/info?operationType=get");
        // saveRequestLog returns how many request logs are stored after the write, so the second
        // save gives 2.
        assertEquals(1, LogStoreFacade.saveRequestLog(context, first));
        assertEquals(2, LogStoreFacade.saveRequestLog(context, requestLog("sn-2", "/user/list?operationType=q")));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Request logs go to one file per day, named yyyy-MM-dd, under logs/application/consume;
        // the day comes from the clock, so a save and this check on either side of midnight look
        // at different files.
        assertTrue(new File(AppConfig.getRootPath(), "logs/application/consume/" + today).isFile());
        RequestLog[] loaded = LogStoreFacade.loadRequestLogs(context);
        assertEquals(2, loaded.length);
        // Loaded logs come back in save order, and the first must serialize exactly as it was
        // saved.
        assertEquals(gson.toJson(first), gson.toJson(loaded[0]));

        // Clearing resets the count, so the next save reports 1 again.
        LogStoreFacade.clearRequestLogs(context);
        assertEquals(0, LogStoreFacade.loadRequestLogs(context).length);
        assertEquals(1, LogStoreFacade.saveRequestLog(context, requestLog("sn-3", "/ad/list?operationType=q")));
    }

    @Test
    public void htmlErrorsAreCountedAndLoadedPerLogName() {
        AppInfo crash = appInfo("home", "TypeError: x is undefined");
        // HTML errors are counted per log name: two saves under home give 1 then 2, while the
        // first save under mine gives 1.
        assertEquals(1, LogStoreFacade.saveHtmlError(context, "home", crash));
        assertEquals(2, LogStoreFacade.saveHtmlError(context, "home", appInfo("home", "ReferenceError")));
        assertEquals(1, LogStoreFacade.saveHtmlError(context, "mine", appInfo("mine", "页面错误")));

        AppInfo[] loaded = LogStoreFacade.loadHtmlErrors(context, "home");
        assertEquals(2, loaded.length);
        assertEquals(gson.toJson(crash), gson.toJson(loaded[0]));
        assertEquals(gson.toJson(appInfo("mine", "页面错误")),
                gson.toJson(LogStoreFacade.loadHtmlErrors(context, "mine")[0]));
        // A log name with nothing saved yields an empty array, not null.
        assertEquals(0, LogStoreFacade.loadHtmlErrors(context, "none").length);
    }

    /**
     * Fixed date and duration make two logs differ only in serial number and target path.
     */
    private RequestLog requestLog(String sn, String targetPath) {
        RequestLog log = new RequestLog();
        log.setRequestSn(sn);
        log.setTargetPath(targetPath);
        log.setDate("2024-05-01 10:00:00");
        log.setDuration("120");
        return log;
    }

    /**
     * The version is a fixed string, so two AppInfo objects differ only in name and description.
     */
    private AppInfo appInfo(String name, String description) {
        AppInfo info = new AppInfo();
        info.setName(name);
        info.setDescription(description);
        info.setVersion("2024-05-01 10:00:00");
        return info;
    }
}
