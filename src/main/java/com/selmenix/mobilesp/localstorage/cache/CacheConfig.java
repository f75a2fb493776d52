/*
 * Holds the operation and location that CacheManager runs, and callers may change any part between
 * runs. The setters only store values; nothing is checked until run builds the folder and calls
 * the operation. run is package-private, so only classes in this package, such as CacheManager,
 * can trigger it.
 */
package com.selmenix.mobilesp.localstorage.cache;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.File;
import java.io.IOException;

/**
 * 
 * <br>
 * <b>功能：</b>缓存配置: the operation to run and where: the folder dir (with the sub-folder
 * subDir when set), the file fileName in it, and the content a write stores.<br>
 */
public class CacheConfig {

	private CacheOperation op;
	private String dir;
	private String subDir;
	private String fileName;
	private String content;

	/**
	 * content starts null and stays null until setContent is called.
	 */
	public CacheConfig(CacheOperation op, String dir, String subDir, String fileName) {
		this.op = op;
		this.dir = dir;
		this.subDir = subDir;
		this.fileName = fileName;
	}

	public void useOp(CacheOperation op) {
		this.op = op;
	}

	public void cd(String dir) {
		this.dir = dir;
	}

	public void setSubDir(String subDir) {
		this.subDir = subDir;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	String run(int from) throws IOException {
		// A null subDir means dir itself; otherwise the folder is dir/subDir. The stored fileName,
		// content and the caller's from go to the operation unchanged.
		File folder = subDir == null ? new File(dir) : new File(dir, subDir);
		return op.perform(folder, fileName, content, from);
	}
}
