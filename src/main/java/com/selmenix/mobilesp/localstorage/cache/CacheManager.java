/*
 * Keeps one shared CacheConfig and runs its operation on request, turning IOException into a log
 * line and an empty result.
 */
package com.selmenix.mobilesp.localstorage.cache;

import android.util.Log;

import java.io.IOException;

/**
 * 
 * <br>
 * <b>功能：</b>缓存管理: runs the operation of the config it was last given. A failed file
 * operation is logged and left out, so that keeping a log never breaks the caller.<br>
 */
public class CacheManager {

	private static final CacheManager instance = new CacheManager();

	/**
	 * Shared by every user of the singleton: configure replaces it for all of them, so one
	 * caller's configure and run must not interleave with another's.
	 */
	private CacheConfig config;

	public static CacheManager getInstance() {
		return instance;
	}

	public void configure(CacheConfig config) {
		this.config = config;
	}

	public void execute() {
		// Runs the operation from character 0 and drops its text, which suits writes and folder
		// operations.
		read(0);
	}

	/**
	 * Runs the operation and gives the text it read (a read operation: the file's text from
	 * character {@code from} on), "" when it read nothing or failed.
	 */
	public String read(int from) {
		// configure must come first: with no config, config.run throws NullPointerException, which
		// is not caught here.
		try {
			return config.run(from);
		} catch (IOException e) {
			Log.e("CacheManager", "cache operation failed", e);
			return "";
		}
	}
}
