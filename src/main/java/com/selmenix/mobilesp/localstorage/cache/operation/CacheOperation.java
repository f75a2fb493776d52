package com.selmenix.mobilesp.localstorage.cache.operation;

import java.io.File;
import java.io.IOException;

/**
 * 缓存操作: what CacheManager does on the folder and file a CacheConfig names.
 */
public abstract class CacheOperation {

	/**
	 * @param folder   the cache folder (dir, or dir/subDir)
	 * @param fileName the file in it, null when none is set
	 * @param content  the text to store, for writes
	 * @param from     the character the returned text starts at, for reads
	 * @return the text read, "" for operations that read nothing
	 */
	public abstract String perform(File folder, String fileName, String content, int from) throws IOException;
}
