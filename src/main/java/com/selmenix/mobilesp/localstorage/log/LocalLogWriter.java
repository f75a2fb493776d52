/*
 * Keeps a reference to the database store handed in through attachStore; the field stays null
 * until that call is made.
 */
package com.selmenix.mobilesp.localstorage.log;

import com.selmenix.mobilesp.localstorage.database.DatabaseWrapper;

/**
 * 本地日志写入程序: holds the database store the log stores attach to it.
 */
public class LocalLogWriter {

	private DatabaseWrapper store;

	public LocalLogWriter() {	}

	public void attachStore(DatabaseWrapper store) {
		this.store = store;
	}
}
