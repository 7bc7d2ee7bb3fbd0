/*
 * Cursor factory handed to SQLiteDatabase: each query the database runs passes through newCursor,
 * which logs the query under db.query when debugEnabled is set and returns a standard
 * SQLiteCursor.
 */
package com.xl.rent.db.orm.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.xl.rent.log.QLog;

/**
 * Plain SQLite cursors; logs each query when debug is on.
 */
public class SugarCursorFactory implements SQLiteDatabase.CursorFactory {
    /**
     * Fixed at construction, so logging can't be switched on or off for a database already opened
     * with this factory.
     */
    private final boolean debugEnabled;

    public SugarCursorFactory(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        if (debugEnabled) {
            QLog.d("db.query", query.toString());
        }
        return new SQLiteCursor(driver, editTable, query);
    }
}
