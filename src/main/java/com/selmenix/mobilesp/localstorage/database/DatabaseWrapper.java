/*
 * Hides whether a database is plain or SQLCipher behind one SqlDriver and adds commit, rollback
 * and copy-to-memory query helpers. DatabaseHelper builds it from a freshly opened handle, runs
 * one operation and closes it.
 */
package com.selmenix.mobilesp.localstorage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

public class DatabaseWrapper {
	
	private SqlDriver driver;
	
	// Picks the driver matching the type of the opened database.
	DatabaseWrapper(Object dbOpenResult) {
		// The driver works on this opened handle. Any other type leaves driver null.
		if( dbOpenResult instanceof SQLiteDatabase) {
			this.driver = new PlainSqlDriver((SQLiteDatabase) dbOpenResult);
		}
		if( dbOpenResult instanceof net.sqlcipher.database.SQLiteDatabase) {
			this.driver = new CipherSqlDriver((net.sqlcipher.database.SQLiteDatabase) dbOpenResult);
		}
	}
	
	public void beginTransaction() {
		this.driver.beginTransaction();
	}
	
	/**
	 * Marks the transaction successful before ending it, so the work is committed;
	 * beginTransaction must have run first.
	 */
	public void commitTransaction() {
		this.driver.setTransactionSuccessful();
		this.driver.endTransaction();
	}
	
	/**
	 * Ending without the success mark discards the transaction's changes.
	 */
	public void rollbackTransaction() {
		this.driver.endTransaction();
	}
	
	public void close() {
		this.driver.close();
	}
	
	public QueryResult query(String sql, Object[] args) throws Exception {
		// Arguments are turned into strings for binding while nulls are kept, so {5, null} becomes
		// {"5", null}.
		Cursor cursor = this.driver.rawQuery(sql, args == null ? null
				: Arrays.stream(args).map(arg -> arg == null ? null : arg.toString()).toArray(String[]::new));
		ColumnNames columns = new ColumnNames(cursor.getColumnNames());
		QueryResult result = new QueryResult(columns);
		int colCount = columns.getCount();
		while (cursor.moveToNext()) {
			Object[] row = new Object[colCount];
			for (int i = 0; i < colCount; i++) {
				// Every column is read as a string, so numbers come back in text form.
				row[i] = cursor.getString(i);
			}
			result.addRow(row);
		}
		cursor.close();
		// An empty result gives null rather than an empty QueryResult, so callers must check for
		// null.
		if (result.getRowCount() > 0)
			return result;
		return null;
	}
	
	/**
	 * Returns true whenever it returns; failures surface as exceptions from the driver.
	 */
	public boolean execute(String sql, Object[] args) throws Exception {
		this.driver.execSqlWithArgs(sql, args);
		return true;
	}
	
	public boolean executeRaw(String sql) throws Exception {
		this.driver.execSql(sql);
		return true;
	}

}
