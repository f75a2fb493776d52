/*
 * Implements SqlDriver over Android's own SQLiteDatabase, passing each call straight through;
 * openPlain opens the handle without a key and DatabaseWrapper wraps it.
 */
package com.selmenix.mobilesp.localstorage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlainSqlDriver implements SqlDriver {
	
	/**
	 * The handle this driver works on, one per opened database.
	 */
	private final SQLiteDatabase database;
	
	PlainSqlDriver(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * No cursor factory and flags 0 open the file read-write; a missing file is not created.
	 */
	public static SQLiteDatabase openPlain(String path) {
		return SQLiteDatabase.openDatabase(path, null, 0);
	}

	@Override
	public void beginTransaction() {
		database.beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		database.endTransaction();
	}

	@Override
	public void close() {
		database.close();
	}

	@Override
	public Cursor rawQuery(String sql, Object[] args) {
		// The cast holds for the String[] that DatabaseWrapper.query passes in, and null args
		// stays null.
		return database.rawQuery(sql, (String[]) args);
	}

	@Override
	public void execSqlWithArgs(String sql, Object[] args) {
		database.execSQL(sql, args);
	}

	@Override
	public void execSql(String sql) {
		database.execSQL(sql);
	}

}
