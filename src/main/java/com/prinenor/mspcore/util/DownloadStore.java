/*
 * Stores a byte count per key in a private preferences file through the application instance.
 */
package com.prinenor.mspcore.util;

import android.content.Context;

import com.selmenix.mobilesp.crossapp.BaseApplication;

/**
 * Bytes already downloaded per download, so that a download can resume where it stopped.
 */
public class DownloadStore {
    /**
     * Eager singleton holding no state of its own; all progress lives in the preferences file.
     */
    private static final DownloadStore INSTANCE = new DownloadStore();

    public static DownloadStore getInstance() {
        return INSTANCE;
    }

    public void saveProgress(String key, long bytes) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        // Saving again under the same key replaces the earlier count.
        BaseApplication.getInstance().getSharedPreferences("MSP_DOWNLOADS", Context.MODE_PRIVATE)
                .edit().putLong(key, bytes).apply();
    }
}
