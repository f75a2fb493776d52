package net.sqlcipher.database;

import android.database.Cursor;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (net.zetetic android-database-sqlcipher), whose native
 * library cannot load on a JVM. It has only the members the app calls and hands each one on to
 * Android's own SQLite. It does NOT encrypt: the key is accepted and ignored, so an "encrypted"
 * database here is a plain SQLite file.
 */
public class SQLiteDatabase {

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * This takes Android's CursorFactory, whereas SQLCipher's openDatabase takes its own
     * net.sqlcipher CursorFactory type.
     */
    public static SQLiteDatabase openDatabase(String path, String password,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }
}
