/*
 * Tests plugin logs written through LogStoreFacade and PluginLogStore, which store SyncRecord
 * entries per plugin in one file per day under logs/plugin_<name>/normal. A purge of the logs
 * folder before each test keeps the counts returned by savePluginLog starting at 1. Loading can
 * target one plugin, every plugin through a null name, a single day, or an inclusive range of
 * days.
 */
package com.prinenor.mspcore.logging.store.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenor.mspcore.logging.store.LogStoreFacade;
import com.selmenix.mobilesp.crossapp.config.AppConfig;
import com.selmenix.mobilesp.crossapp.model.SyncRecord;
import com.selmenix.mobilesp.localstorage.cache.CacheConfig;
import com.selmenix.mobilesp.localstorage.cache.CacheManager;
import com.selmenix.mobilesp.localstorage.cache.operation.purge.PurgeOperation;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLogStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved and loaded records both go through this Gson, so its date format applies equally to
     * each side of the comparison.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    /**
     * Per-day file names and the days parsed for date queries both use this pattern.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void startWithNoLogs() {
        // The root path is kept for the process, so logs of earlier tests may still be there.
        CacheManager.getInstance().configure(
                new CacheConfig(new PurgeOperation(), AppConfig.getRootPath() + "/logs", null, null));
        CacheManager.getInstance().execute();
    }

    @Test
    public void savedLogsAreCountedAndLoadedForOnePluginOrAll() {
        SyncRecord first = record("click", "打开扫码");
        assertEquals(1, LogStoreFacade.savePluginLog(context, "scan", first));
        assertEquals(2, LogStoreFacade.savePluginLog(context, "scan", record("click", "close")));
        // Counts are kept per plugin, so the first wifi save reports 1 even after two scan saves.
        assertEquals(1, LogStoreFacade.savePluginLog(context, "wifi", record("scan", "3 networks")));

        SyncRecord[] scan = LogStoreFacade.loadPluginLogs(context, "scan");
        assertEquals(2, scan.length);
        assertEquals(gson.toJson(first), gson.toJson(scan[0]));
        // A null plugin name loads across all plugins: two scan records plus one wifi record give
        // 3.
        assertEquals(3, new PluginLogStore(context).loadPluginLogs(null).length);
    }

    @Test
    public void logsAreLoadedByDayAndByInclusiveRange() throws Exception {
        PluginLogStore store = new PluginLogStore(context);
        store.savePluginLog("scan", record("click", "today"));
        // An earlier day's file, as the store would have written it then.
        File kindDir = new File(AppConfig.getRootPath(), "logs/plugin_scan/normal");
        // Copying today's file, which holds one record, under an earlier day's name gives that day
        // one record without touching the clock.
        Files.copy(new File(kindDir, day.format(new Date())).toPath(), new File(kindDir, "2024-01-02").toPath());
        // This save goes only into today's file, leaving the copied day with one record and today
        // with two.
        store.savePluginLog("scan", record("click", "today again"));

        // The copied day returns its single record; the day after has no file and returns an empty
        // array.
        assertEquals(1, store.loadPluginLogsOnDate("scan", day.parse("2024-01-02")).length);
        assertEquals(0, store.loadPluginLogsOnDate("scan", day.parse("2024-01-03")).length);
        // Range ends are inclusive: a range ending on the copied day finds its one record, and a
        // range from the copied day to today finds 1 + 2 = 3.
        assertEquals(1, store.loadPluginLogsInRange("scan", day.parse("2024-01-01"), day.parse("2024-01-02")).length);
        assertEquals(3, store.loadPluginLogsInRange("scan", day.parse("2024-01-02"), day.parse(day.format(new Date()))).length);
        // A range covering only days without files returns nothing.
        assertEquals(0, store.loadPluginLogsInRange("scan", day.parse("2024-01-03"), day.parse("2024-01-04")).length);
    }

    /**
     * updatedAt is a fixed instant, so records built at different moments serialize the same.
     */
    private SyncRecord record(String code, String note) {
        SyncRecord record = new SyncRecord();
        record.setCode(code);
        record.setNote(note);
        record.setUpdatedAt(new Date(1714528800000L));
        return record;
    }
}
