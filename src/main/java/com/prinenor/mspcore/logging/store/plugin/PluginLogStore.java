/*
 * Keeps sync records per plugin in dated text files under logs/plugin_<name>/normal, one file per
 * day named yyyy-MM-dd. setPluginDir and then setKindDir must run before any read or write: the
 * first sets pluginLogDir, the second builds pluginKindDir from it, and both point the shared
 * cacheConfig there. A write appends one JSON record and the separator to today's file.
 * loadPluginLogsInRange reads the selected day files, joins their text and splits it back into
 * records; when no plugin is named, it recurses over every plugin directory.
 */
package com.prinenor.mspcore.logging.store.plugin;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenor.mspcore.logging.store.BaseLogStore;
import com.selmenix.mobilesp.crossapp.model.SyncRecord;
import com.selmenix.mobilesp.localstorage.cache.operation.clear.ClearOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.write.WriteOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.read.ReadOperation;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class PluginLogStore extends BaseLogStore {

    private String pluginLogDir;
    private String pluginKindDir;


    /**
     * 构造函数
     *
     * @param context
     */
    public PluginLogStore(Context context) {
        super(context);
    }

    public int savePluginLog(String pluginName, SyncRecord syncRecord) {
        // These setters run first because writeLogEntry writes into pluginKindDir, which is null
        // on a fresh instance until setKindDir sets it.
        setPluginDir(pluginName);
        setKindDir("normal");


        String dateStr = writeLogEntry(syncRecord);
        try {
            // Parses today's file name back into a Date so that only today's file is counted. The
            // string came from the same pattern, so parsing succeeds.
            Date savedDate = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            return loadPluginLogsOnDate(pluginName, savedDate).length;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only if parsing fails.
        return 0;
    }

    public SyncRecord[] loadPluginLogs(String pluginName) {
        // Null dates apply no date filter, so every day file of the plugin is read.
        return loadPluginLogsInRange(pluginName, null, null);
    }

    /**
     * 加载 特定日期下的 特定插件日志
     *
     * @param pluginName
     * @param date
     * @return
     */
    public SyncRecord[] loadPluginLogsOnDate(String pluginName, Date date) {
        return loadPluginLogsInRange(pluginName, date, null);
    }

    /**
     * Returns a new array with a's elements followed by b's, using a's runtime type; for example,
     * lengths 2 and 3 give a length of 5.
     */
    private <T> T[] concatArrays(T[] a, T[] b) {
        T[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public SyncRecord[] loadPluginLogsInRange(String pluginName, Date startDate, Date endDate) {
        SyncRecord[] result = new SyncRecord[0];
        // A null name fans out: each plugin_ directory under the logs root is loaded by a
        // recursive call with the same dates, and the resulting arrays are joined in directory
        // order.
        if (pluginName == null) {
            ArrayList<SyncRecord[]> allPluginLogs = new ArrayList<SyncRecord[]>();
            File logDirFile = new File(logDir);
            File[] files = logDirFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    Log.e("file plugin Name", files[i].getName());
                    if (files[i].getName().startsWith("plugin_")) {
                        // The plugin name is the text after "plugin_", so "plugin_x_y" yields "x_y".
                        SyncRecord[] syncRecords = loadPluginLogsInRange(files[i].getName().substring("plugin_".length()), startDate, endDate);
                        allPluginLogs.add(syncRecords);
                    }
                }
            }
            for (SyncRecord[] r : allPluginLogs) {
                result = concatArrays(result, r);
            }
        }
        // Runs only for a named plugin; the null branch above skips this and returns the joined
        // result at the end.
        if (pluginName != null) {
            setPluginDir(pluginName);
            setKindDir("normal");

            // 打开日志目录，加载其下的日志
            File pluginLogKindDirFile = new File(pluginKindDir);
            File files[] = pluginLogKindDirFile.listFiles();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // With no day files, returns an empty array before any read.
            if (files == null || files.length == 0) {
                return new SyncRecord[0];
            }
            // 遍历缓存
            cacheConfig.useOp(new ReadOperation());
            cacheConfig.cd(pluginKindDir);
            StringBuilder sb = new StringBuilder();
            for (File file : files) {
                // With only a start date, a file is read only if its name equals that date
                // formatted as yyyy-MM-dd, so at most one day matches. An end date without a start
                // date applies no filter.
                if (startDate != null && endDate == null) {
                    if (!sdf.format(startDate).equals(file.getName())) {
                        continue;
                    }
                }

                if (startDate != null && endDate != null) {
                    Date fileDate = null;
                    try {
                        fileDate = sdf.parse(file.getName());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // With both dates, a file is skipped if its date is after endDate or if its
                    // name sorts before the formatted startDate. yyyy-MM-dd strings sort in date
                    // order, so the string comparison works as a date check.
                    if (endDate.before(fileDate) || sdf.format(startDate).compareTo(file.getName()) > 0) {
                        continue;
                    }
                }

                cacheConfig.setFileName(file.getName());
                cacheManager.configure(cacheConfig);
                sb.append(cacheManager.read(0));
            }
            // An empty buffer gives an empty array, because splitting an empty string would give
            // one empty piece instead.
            String[] jsons = sb.length() == 0 ? new String[0] : sb.toString().split("/n/n####################/n/n");
            result = new SyncRecord[jsons.length];
            // This format matches the serializer in writeLogEntry, so record dates round-trip.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            for (int i = 0; i < jsons.length; i++) {
                result[i] = gson.fromJson(jsons[i], SyncRecord.class);
            }
        }
        return result == null ? new SyncRecord[0] : result;
    }

    private String writeLogEntry(SyncRecord syncRecord) {
        Date date = new Date();
        String logName = new SimpleDateFormat("yyyy-MM-dd").format(date);

        // 创建日志文件，按日期，保存当天日志
        // 打开日志写入程序，并更新日志
        cacheConfig.useOp(new WriteOperation());
        cacheConfig.cd(pluginKindDir);
        cacheConfig.setFileName(logName);
        String json = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(syncRecord) + "/n/n####################/n/n";
        cacheConfig.setContent(json);
        // configure passes the updated directory, file name and content to the manager before
        // execute runs the write.
        cacheManager.configure(cacheConfig);
        cacheManager.execute();
        return logName;
    }


    /**
     * 设置插件日志类型存放的目录
     *
     * @param kind
     */
    private void setKindDir(String kind) {
        // 插件日志目录
        pluginKindDir = pluginLogDir + "/" + kind;
        // 设置插件缓存目录
        cacheConfig.cd(pluginKindDir);
        // Clears the sub-directory and file name so that values from earlier calls do not carry
        // into the clear below or later operations.
        cacheConfig.setSubDir(null);
        cacheConfig.setFileName(null);

        // 初始化缓存
        cacheConfig.useOp(new ClearOperation());
        // A clear operation runs on the kind directory every time it is set, so each save and load
        // triggers one first.
        cacheManager.execute();
        Log.e("fullPluginLogKindDir", pluginKindDir);
    }

    /**
     * 设置插件日志存放的目录
     *
     * @param pluginName 插件名称
     */
    private void setPluginDir(String pluginName) {
        // 插件日志目录
        pluginLogDir = logDir + "/plugin_" + pluginName;
        // 设置 插件缓存空间
        cacheConfig.cd(pluginLogDir);
        // pluginLogDir must be set here before setKindDir, which builds pluginKindDir from it.
        cacheConfig.setSubDir(null);
        cacheConfig.setFileName(null);

        // 初始化缓存
        cacheConfig.useOp(new ClearOperation());
        cacheManager.execute();
        Log.e("fullPluginLogDir", pluginLogDir);
    }
}
