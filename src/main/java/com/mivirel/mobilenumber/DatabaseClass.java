/*
 * Keeps blocked phone numbers in a SQLite table, one row per number, with a message flag and a
 * call flag stored as the text "1" or "0". open() must run before getData, DeleteData or the Edit
 * methods, because they all use the handle it sets. Every edit and delete matches by number, which
 * is the primary key, so each call touches at most one row. A number with no row is left
 * unchanged, and edits never add rows.
 */
package com.mivirel.mobilenumber;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Blocked numbers with their message and call flags ("1" or "0"). */
public class DatabaseClass {
    static final String DB_NAME = "blocked.db";
    static final String TABLE = "blocked";
    static final String NUMBER = "number", MSG = "msg", CALL = "call_flag";

    private DbHelper helper;
    private SQLiteDatabase db;

    public DatabaseClass(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        // The first call creates blocked.db and runs DbHelper.onCreate before returning the
        // handle.
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getData() {
        // With no selection this returns every row. With no ordering the row order is unspecified.
        // The caller must close the returned cursor.
        return db.query(TABLE, columnName(), null, null, null, null, null);
    }

    /** Number, message flag, call flag. */
    public String[] columnName() {
        // Callers read cursor columns by index in this order: 0 is the number, 1 the message flag
        // and 2 the call flag.
        return new String[]{NUMBER, MSG, CALL};
    }

    public void DeleteData(String number) {
        db.delete(TABLE, NUMBER + " = ?", new String[]{number});
    }

    public void EditCALL(String number, boolean flag) {
        edit(number, CALL, flag);
    }

    public void EditMSG(String number, boolean flag) {
        edit(number, MSG, flag);
    }

    private void edit(String number, String column, boolean flag) {
        ContentValues values = new ContentValues();
        // true is stored as "1" and false as "0", the same text as the column defaults.
        values.put(column, flag ? "1" : "0");
        db.update(TABLE, values, NUMBER + " = ?", new String[]{number});
    }

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1: onUpgrade runs only if this number is raised.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The defaults mean a row inserted with only a number starts with both flags "0".
            // Because the number is the primary key, inserting the same number a second time
            // fails.
            db.execSQL("CREATE TABLE " + TABLE + " (" + NUMBER + " TEXT PRIMARY KEY, "
                    + MSG + " TEXT NOT NULL DEFAULT '0', " + CALL + " TEXT NOT NULL DEFAULT '0')");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
