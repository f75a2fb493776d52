/*
 * Base class for the file-backed log stores. It fixes the logs root directory under the app root
 * path and wires up the shared cache manager, a cache config and a local log writer. Subclasses
 * set the operation, directory and file name on cacheConfig, then run it through cacheManager with
 * execute or read.
 */
package com.prinenor.mspcore.logging.store;

import android.content.Context;

import com.selmenix.mobilesp.crossapp.config.AppConfig;
import com.selmenix.mobilesp.localstorage.cache.CacheConfig;
import com.selmenix.mobilesp.localstorage.cache.CacheManager;
import com.selmenix.mobilesp.localstorage.cache.operation.clear.ClearOperation;
import com.selmenix.mobilesp.localstorage.database.DatabaseWrapper;
import com.selmenix.mobilesp.localstorage.log.LocalLogWriter;
import com.selmenix.mobilesp.localstorage.log.kind.LogKindRegistry;

public abstract class BaseLogStore {
    /**
     * 上下文
     */
    protected Context context;

    /**
     * logs 存放的目录
     */
    protected String logDir;

    protected LogKindRegistry logKindStore;

    protected CacheManager cacheManager;
    protected CacheConfig cacheConfig;
    protected LocalLogWriter logWriter;

    protected DatabaseWrapper dataStore;

    public BaseLogStore(Context context) {

        this.context = context;
        // Every subclass directory is built below this root, for example logs/application or
        // logs/plugin_<name>.
        logDir = AppConfig.getRootPath() + "/logs";
        logKindStore = LogKindRegistry.getInstance();
        logWriter = new LocalLogWriter();
        logWriter.attachStore(dataStore);

        cacheManager = CacheManager.getInstance();
        // Starts with a clear operation; subclasses replace the operation, directory and file name
        // before each use.
        cacheConfig = new CacheConfig(new ClearOperation(), null, null, null);
        cacheManager.configure(cacheConfig);
    }
}
