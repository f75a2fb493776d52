/*
 * Removes the folder's contents recursively and returns "", ignoring the file name, content and
 * offset.
 */
package com.selmenix.mobilesp.localstorage.cache.operation.purge;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.File;
import java.io.IOException;

/**
 * 清空缓存: deletes everything in the cache folder; the folder itself stays.
 */
public class PurgeOperation extends CacheOperation {

	@Override
	public String perform(File folder, String fileName, String content, int from) throws IOException {
		deleteChildren(folder);
		return "";
	}

	/**
	 * Depth first: a subfolder's contents go before the subfolder, because File.delete removes
	 * only empty folders. listFiles gives null for a missing or unreadable folder, which counts as
	 * nothing to delete. The first file that won't delete stops the walk and leaves the rest in
	 * place.
	 */
	private void deleteChildren(File folder) throws IOException {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteChildren(file);
			}
			if (!file.delete()) {
				throw new IOException("cannot delete " + file);
			}
		}
	}
}
