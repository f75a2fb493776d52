/*
 * Each static call opens a database, runs one query or statement and closes it again, using the
 * plain driver when key is null and SQLCipher otherwise. Write calls wrap the work in a
 * transaction, committing on success and ending it without commit on failure before rethrowing.
 * The AndCheck variants then count the rows of tableName and tell the shared listener how that
 * count compares to expectedRows, so callers set both first. execute and executeRaw are those
 * check variants with no key.
 */
package com.selmenix.mobilesp.localstorage.database;

/**
 * Opens a SQLite database, or a SQLCipher database when a key is given,
 * and runs queries and statements on it.
 */
public class DatabaseHelper {

	private static StateListener listener;
	/**
	 * Compared with the table's row count after each checked write; set it before calling an
	 * AndCheck method.
	 */
	public static long expectedRows;

	public interface StateListener{
		void onEqual();
		void onLess();
		void onGreater();
	}

	/**
	 * Only one listener is kept: a later call replaces it, and null turns the row checks off.
	 */
	public static void setStateListener(StateListener stateListener) {
		listener = stateListener;
	}

	/**
	 * Only the open itself is synchronized. The returned wrapper works on the handle it opened.
	 */
	public static synchronized DatabaseWrapper open(String path, String key) throws Exception {
		return new DatabaseWrapper(CipherSqlDriver.openEncrypted(path, key));
	}
	
	public static synchronized DatabaseWrapper open(String path) throws Exception {
		return new DatabaseWrapper(PlainSqlDriver.openPlain(path));
	}
	
	/**
	 * The handle is closed in finally even when the query throws; the rows are already copied out
	 * of the cursor by then. Returns null when no rows match.
	 */
	public static QueryResult query(String path, String sql, Object[] args,
			String key) throws Exception {
		QueryResult result;
		DatabaseWrapper database;
		if (key == null)
			database = open(path);
		else
			database = open(path, key);
		try {
			result = database.query(sql, args);
		} finally {
			database.close();
		}
		return result;
	}
	
	public static void execute(String path, String query, Object[] args,
			String tableName) throws Exception {
		executeAndCheck(path, query, args, tableName, null);
	}
	
	public static void executeAndCheck(String path, String query, Object[] args,
			String tableName, String key) throws Exception {
		DatabaseWrapper database;
		if (key == null)
			database = open(path);
		else
			database = open(path, key);
		try {
			database.beginTransaction();
			database.execute(query, args);
			database.commitTransaction();
			// The row check runs after commit, so its outcome does not roll back the write.
			checkRowCount(tableName, database);
		} catch (Exception e) {
			// Ending without setTransactionSuccessful discards the statement's changes; the
			// original exception is then rethrown.
			database.rollbackTransaction();
			throw e;
		} finally {
			database.close();
		}
	}

	public static void executeTransaction(String path, String query,
			Object[] args, String key) throws Exception {
		DatabaseWrapper database;
		if (key == null)
			database = open(path);
		else
			database = open(path, key);
		try {
			database.beginTransaction();
			database.execute(query, args);
			database.commitTransaction();
		} catch (Exception e) {
			database.rollbackTransaction();
			throw e;
		} finally {
			database.close();
		}
	}
	
	/**
	 * sqlPlus runs with no bound arguments, so any values must already be in the SQL text.
	 */
	public static void executeRaw(String path, String sqlPlus,
			String tableName) throws Exception {
		executeRawAndCheck(path, sqlPlus, tableName, null);
	}
	
	public static void executeRawAndCheck(String path, String sqlPlus,
			String tableName, String key) throws Exception {
		
		DatabaseWrapper database;
		if (key == null)
			database = open(path);
		else
			database = open(path, key);
		try {
			database.beginTransaction();
			database.executeRaw(sqlPlus);
			database.commitTransaction();
			checkRowCount(tableName, database);
		} catch (Exception e) {
			database.rollbackTransaction();
			throw e;
		} finally {
			database.close();
		}
	}

	public static void executeRawTransaction(String path, String sqlPlus,
			String key) throws Exception {
		DatabaseWrapper database;
		if (key == null)
			database = open(path);
		else
			database = open(path, key);
		try {
			database.beginTransaction();
			database.executeRaw(sqlPlus);
			database.commitTransaction();
		} catch (Exception e) {
			database.rollbackTransaction();
			throw e;
		} finally {
			database.close();
		}
	}

	// Tells the listener how the table's row count compares to expectedRows.
	private static void checkRowCount(String tableName, DatabaseWrapper database) {
		// Skipped when tableName or listener is null. With expectedRows 10 and 12 rows in the
		// table, onGreater fires; an empty table gives a null result, so no method fires, and
		// query errors are only printed.
		if (tableName != null && listener != null) {
			try {
				String sql = "select * from " + tableName;
				QueryResult result = database.query(sql, null);
				if (result != null) {
					if (result.getRowCount() == expectedRows) {
						listener.onEqual();
					} else if (result.getRowCount() < expectedRows) {
						listener.onLess();
					} else if (result.getRowCount() > expectedRows ) {
						listener.onGreater();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
