/*
 * Opens an SQLite database whose file name is the given package name, at schema version 1. On
 * first open it creates the events table with an auto-increment id, a text data column and an
 * integer created_at column.
 */
package com.dranonix.analyselibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public EventDbHelper(Context context, String packageName) {
        super(context, packageName, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + EventDatabase.EventTable.EVENTS.getTableName()
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, created_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
