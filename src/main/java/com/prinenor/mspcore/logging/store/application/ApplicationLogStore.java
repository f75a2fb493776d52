/*
 * Stores application logs as text files under logs/application, with separate subdirectories for
 * request logs (consume) and HTML error records. Each write serialises one object to JSON, appends
 * a separator string and passes the text to the cache manager as a write. Each load lists a
 * directory, reads the selected files through cacheConfig, joins their text and splits it back
 * into objects on the same separator. Every method sets the operation, directory and file name
 * itself before it runs, so it does not rely on what an earlier call left in cacheConfig.
 */
package com.prinenor.mspcore.logging.store.application;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinenor.mspcore.logging.store.BaseLogStore;
import com.selmenix.mobilesp.crossapp.model.AppInfo;
import com.selmenix.mobilesp.crossapp.model.RequestLog;
import com.selmenix.mobilesp.localstorage.cache.operation.clear.ClearOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.write.WriteOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.purge.PurgeOperation;
import com.selmenix.mobilesp.localstorage.cache.operation.read.ReadOperation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicationLogStore extends BaseLogStore {
    private String applicationLogDir;

    private String exceptionDir;

    private String consumeDir;

    private String businessDir;

    private String htmlErrorDir;


    public ApplicationLogStore(Context context) {
        super(context);

        applicationLogDir = logDir + "/application";
        exceptionDir = applicationLogDir + "/exception";
        consumeDir = applicationLogDir + "/consume";
        businessDir = applicationLogDir + "/business";
        htmlErrorDir = applicationLogDir + "/htmlerror";
    }

    /**
     * Runs a clear on the html error directory, writes appInfo to the file named by date, and then
     * returns how many records that file yields when read back.
     */
    public int saveHtmlError(String date, AppInfo appInfo) {
        clearHtmlErrorDir();
        String logName = writeHtmlError(date, appInfo);
        return loadHtmlErrors(logName).length;
    }

    public AppInfo[] loadHtmlErrors(String logName) {

        File dir = new File(htmlErrorDir);
        File files[] = dir.listFiles();
        // A missing or empty directory gives an empty array, and no read is run.
        if (files == null || files.length == 0) {
            return new AppInfo[0];
        }


        cacheConfig.useOp(new ReadOperation());
        cacheConfig.cd(htmlErrorDir);
        StringBuilder sb = new StringBuilder();
        for (File file : files) {
            // Only the file whose name equals logName is read; other files in the directory are
            // ignored.
            if (file.getName().equals(logName)) {
                cacheConfig.setFileName(file.getName());
                cacheManager.configure(cacheConfig);
                sb.append(cacheManager.read(0));
            }
        }

        if (sb.toString() == null || sb.toString().isEmpty()) {
            return new AppInfo[0];
        }

        // Records are stored one after another, each followed by this separator, so splitting
        // gives one JSON string per record. Because split drops trailing empty strings,
        // "A<sep>B<sep>" gives ["A", "B"].
        String[] jsons = sb.toString().split("/n/n####################/n/n");
        AppInfo[] result = new AppInfo[jsons.length];
        // The date format must match the one in writeHtmlError so that dates round-trip.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        for (int i = 0; i < jsons.length; i++) {
            result[i] = gson.fromJson(jsons[i], AppInfo.class);
        }
        return result;
    }

    private String writeHtmlError(String logName, AppInfo appInfo) {
        cacheConfig.useOp(new WriteOperation());
        cacheConfig.cd(htmlErrorDir);
        cacheConfig.setFileName(logName);
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // The load methods split on this separator; changing it here alone would stop existing
        // files from being read back.
        String json = gson.toJson(appInfo) + "/n/n####################/n/n";
        cacheConfig.setContent(json);
        cacheManager.execute();

        return logName;
    }

    private void clearHtmlErrorDir() {
        cacheConfig.useOp(new ClearOperation());
        cacheConfig.cd(htmlErrorDir);
        cacheManager.execute();
    }

    /**
     * The returned count covers request logs from all consume files, not only today's.
     */
    public int saveConsume(RequestLog requestLog) {
        clearConsumeDir();
        writeConsume(requestLog);
        return loadConsumes().length;
    }

    private void clearConsumeDir() {
        cacheConfig.useOp(new ClearOperation());
        cacheConfig.cd(consumeDir);
        cacheManager.execute();
    }

    private String writeConsume(RequestLog requestLog) {
        Date date = new Date();
        // The file name is the current date in yyyy-MM-dd form, so all request logs written on the
        // same day target the same file.
        String logName = new SimpleDateFormat("yyyy-MM-dd").format(date);
        // 创建日志文件，按日期，保存当天日志
        // 打开日志写入程序，并更新日志
        cacheConfig.useOp(new WriteOperation());
        cacheConfig.cd(consumeDir);
        cacheConfig.setFileName(logName);
        // Plain Gson is used here and in loadConsumes, so request log dates use Gson's default
        // format on both sides.
        String json = new Gson().toJson(requestLog) + "/n/n####################/n/n";
        cacheConfig.setContent(json);
        cacheManager.execute();

        return logName;
    }

    public RequestLog[] loadConsumes() {
        File dir = new File(consumeDir);
        File files[] = dir.listFiles();
        if (files == null || files.length == 0) {
            return new RequestLog[0];
        }

        // 打开缓存 - consume目录
        cacheConfig.useOp(new ReadOperation());
        cacheConfig.cd(consumeDir);
        // 遍历缓存
        StringBuilder sb = new StringBuilder();
        // Every file in the consume directory is read in the order listFiles returns them, which
        // is not guaranteed, so records from all days are merged.
        for (File file : files) {
            cacheConfig.setFileName(file.getName());
            cacheManager.configure(cacheConfig);
            sb.append(cacheManager.read(0));
        }
        String[] jsons = sb.toString().split("/n/n####################/n/n");
        RequestLog[] result = new RequestLog[jsons.length];
        Gson gson = new Gson();
        for (int i = 0; i < jsons.length; i++) {
            result[i] = gson.fromJson(jsons[i], RequestLog.class);
        }

        return result;
    }

    /**
     * Runs a purge and then a clear on the consume directory. LogUploader reaches this only after
     * a successful upload.
     */
    public void clearConsumes() {
        cacheConfig.useOp(new PurgeOperation());
        cacheConfig.cd(consumeDir);
        cacheManager.execute();
        clearConsumeDir();
    }
}
