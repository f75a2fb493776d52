/*
 * Wraps one open SQLiteDatabase behind JDBC-like names. Transactions use beginTransaction followed
 * by commit or rollback, and updates go through execSQL. Queries copy every cursor row into an
 * in-memory ResultSet and close the cursor before returning. The constructor is package-private,
 * so instances come from DBUtils.getConnection, which also shows the required order: begin, then
 * commit or rollback, then close.
 */
package com.prinenor.mspbridgeplugin.plugins.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBConnection {
    private SQLiteDatabase database;

    DBConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void close() {
        database.close();
    }

    /**
     * setTransactionSuccessful must precede endTransaction; without it endTransaction discards the
     * changes.
     */
    public void commit() {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public void delete(String table, String whereClause, String[] whereArgs) {
        database.delete(table, whereClause, whereArgs);
    }

    /**
     * Every value is read with getString, so numbers come back as their text and SQL NULL as null.
     * selectionArgs must be a String[] or null at runtime because it is cast. A query with no rows
     * returns null instead of an empty ResultSet, so callers must null-check.
     */
    public ResultSet executeQuery(String query, Object[] selectionArgs) {
        Cursor cursor = database.rawQuery(
                query, (String[]) selectionArgs
        );
        ResultSetMetaData metaData = new ResultSetMetaData(cursor.getColumnNames());
        ResultSet resultSet = new ResultSet(metaData);

        int columnCount = metaData.getColumnCount();
        while (cursor.moveToNext()) {
            Object[] row = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                row[i] = cursor.getString(i);
            }
            resultSet.addRow(row);
        }
        cursor.close();

        if (resultSet.getRowCount() > 0) {
            return resultSet;
        } else {
            return null;
        }
    }

    /**
     * columnType needs one entry per result column. An Integer entry reads the cell with getInt
     * and stores its decimal text, a String entry reads it with getString, and any other type
     * leaves the cell null. For example, columnType {1, ""} over row (7, "a") stores {"7", "a"}.
     */
    public ResultSet executeQuery(String sql, Object[] sqlArgs, Object[] columnType) {
        Cursor cursor = database.rawQuery(
                sql, (String[]) sqlArgs
        );
        ResultSetMetaData metaData = new ResultSetMetaData(cursor.getColumnNames());
        ResultSet resultSet = new ResultSet(metaData);

        int columnCount = metaData.getColumnCount();
        while (cursor.moveToNext()) {
            Object[] row = new Object[columnCount];
            for (int i = 0; i < columnCount; i++) {
                if (columnType[i] instanceof Integer) {
                    row[i] = String.valueOf(cursor.getInt(i));
                }
                if (columnType[i] instanceof String) {
                    row[i] = cursor.getString(i);
                }
            }
            resultSet.addRow(row);
        }
        cursor.close();

        if (resultSet.getRowCount() > 0) {
            return resultSet;
        } else {
            return null;
        }
    }


    /**
     * Always returns true; failures surface as exceptions thrown by execSQL.
     */
    public boolean executeUpdate(String sql) {
        database.execSQL(sql);
        return true;
    }

    public boolean executeUpdate(String sql, Object[] args) {
        database.execSQL(sql, args);
        return true;
    }

    /**
     * Ending without setTransactionSuccessful rolls back everything since beginTransaction.
     */
    public void rollback() {
        database.endTransaction();
    }
}
