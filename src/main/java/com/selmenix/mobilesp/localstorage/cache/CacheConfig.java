package com.selmenix.mobilesp.localstorage.cache;

import com.selmenix.mobilesp.localstorage.cache.operation.CacheOperation;

import java.io.File;
import java.io.IOException;

/**
 * 
 * <br>
 * <b>功能：</b>缓存配置: the operation to run and where: the folder dir (with the sub-folder klu
 * when set), the file fga in it, and the content a write stores.<br>
 */
public class CacheConfig {

	private CacheOperation op;
	private String dir;
	private String klu;
	private String fga;
	private String content;

	public CacheConfig(CacheOperation op, String dir, String klu, String fga) {
		this.op = op;
		this.dir = dir;
		this.klu = klu;
		this.fga = fga;
	}

	public void useOp(CacheOperation op) {
		this.op = op;
	}

	public void cd(String dir) {
		this.dir = dir;
	}

	public void setKlu(String klu) {
		this.klu = klu;
	}

	public void setFga(String fga) {
		this.fga = fga;
	}

	public void setContent(String content) {
		this.content = content;
	}

	String run(int from) throws IOException {
		File folder = klu == null ? new File(dir) : new File(dir, klu);
		return op.perform(folder, fga, content, from);
	}
}
