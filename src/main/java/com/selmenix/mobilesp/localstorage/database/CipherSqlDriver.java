/*
 * Implements SqlDriver over a SQLCipher database handle, passing each call straight through.
 * openEncrypted opens the handle with a key, and DatabaseWrapper wraps that handle in this driver.
 */
package com.selmenix.mobilesp.localstorage.database;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class CipherSqlDriver implements SqlDriver {
	
	/**
	 * The handle this driver works on, one per opened database.
	 */
	private final SQLiteDatabase database;
	
	CipherSqlDriver(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * No cursor factory and flags 0 open the file read-write; a missing file is not created.
	 */
	public static SQLiteDatabase openEncrypted(String path, String key) {
		return SQLiteDatabase.openDatabase(path,key,null,0);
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
		// The cast holds for the String[] that DatabaseWrapper.query builds, and a null args array
		// passes through as null.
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
