/*
 * Provides static one-shot helpers that open a database file by full path, run a single query or
 * update, and close the connection in finally. Updates run inside a transaction: they commit on
 * success, or roll back and rethrow on any exception. Query results are fully copied before close,
 * so the returned ResultSet stays readable.
 */
package com.prinenor.mspbridgeplugin.plugins.database;

import android.database.sqlite.SQLiteDatabase;

public class DBUtils {
    /**
     * Returns null when the query matches no rows.
     */
    public static ResultSet executeQuery(String databaseName, String sql, Object[] sqlArgs) {
        DBConnection connection = getConnection(databaseName);
        try {
            return connection.executeQuery(sql, sqlArgs);
        } finally {
            connection.close();
        }
    }

    public static ResultSet executeQuery(String databaseName, String sql, Object[] sqlArgs, Object[] columnType) {
        DBConnection connection = getConnection(databaseName);
        try {
            return connection.executeQuery(sql, sqlArgs, columnType);
        } finally {
            connection.close();
        }
    }


    /**
     * Only unchecked exceptions can reach this catch, which is why rethrowing e compiles without a
     * throws clause.
     */
    public static void executeUpdate(String databaseName, String sql) {
        DBConnection connection = getConnection(databaseName);
        try {
            connection.beginTransaction();
            connection.executeUpdate(sql);
            connection.commit();
        } catch (Exception e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    public static void executeUpdate(String databaseName, String sql, Object[] sqlArgs) {
        DBConnection connection = getConnection(databaseName);
        try {
            connection.beginTransaction();
            connection.executeUpdate(sql, sqlArgs);
            connection.commit();
        } catch (Exception e) {
            connection.rollback();
            throw e;
        } finally {
            connection.close();
        }
    }

    /**
     * @param databaseName 路徑+資料庫名稱
     */
    public static synchronized DBConnection getConnection(String databaseName) {
        // Opens read-write without the create flag, so a missing file makes openDatabase throw.
        // synchronized covers only this open call, not later use of the connection.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(
                databaseName,
                null, SQLiteDatabase.OPEN_READWRITE);
        return new DBConnection(database);
    }
}
