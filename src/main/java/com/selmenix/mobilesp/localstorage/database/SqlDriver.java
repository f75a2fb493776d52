/*
 * Lists the operations DatabaseWrapper needs from a database handle, so the plain and SQLCipher
 * drivers can sit behind it interchangeably.
 */
package com.selmenix.mobilesp.localstorage.database;

import android.database.Cursor;

public interface SqlDriver {
	
	void beginTransaction();
	
	void setTransactionSuccessful();
	
	void endTransaction();
	
	void close();
	
	Cursor rawQuery(String sql, Object[] args);
	
	void execSqlWithArgs(String sql, Object[] args);
	
	void execSql(String sql);

}
