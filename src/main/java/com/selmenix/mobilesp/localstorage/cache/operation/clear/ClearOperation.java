/*
 * Makes sure the cache folder exists, as a directory, and returns "".
 */
package com.selmenix.mobilesp.localstorage.cache.operation.clear;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.File;
import java.io.IOException;

/**
 * 初始化缓存: makes the cache folder when it is missing. Files already in it are kept, since the
 * log stores run this before every write and read and count the records afterwards.
 */
public class ClearOperation extends CacheOperation {

	@Override
	public String perform(File folder, String fileName, String content, int from) throws IOException {
		// An existing folder makes this a no-op, and mkdirs also creates missing parents. A path
		// that exists as a plain file fails here, since it isn't a directory and mkdirs can't
		// create it.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folder);
		}
		return "";
	}
}
