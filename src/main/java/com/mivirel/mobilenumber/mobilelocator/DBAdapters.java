/*
 * Wraps a SQLite database of number series. The helper builds and fills the series table from a
 * bundled CSV the first time the database file is opened, and get_details looks rows up by series
 * and country code. open must run before get_details, since the query uses the db field that open
 * sets; close releases the helper's connection.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Number-series database built once from assets/series.csv (first four national digits, country
 * code, operator, location). Columns: _id, series, code, operator, location.
 */
public class DBAdapters {
    static final String DB_NAME = "series.db";
    static final String TABLE = "series";

    private SeriesHelper helper;
    private SQLiteDatabase db;

    public DBAdapters(Context context) {
        helper = new SeriesHelper(context);
    }

    /** Creates and fills the database on first use; later calls find it in place. */
    public void createDatabase() {
        // getWritableDatabase triggers SeriesHelper.onCreate only when series.db does not exist
        // yet; the returned handle is dropped.
        helper.getWritableDatabase();
    }

    public void open() {
        db = helper.getReadableDatabase();
    }

    public void close() {
        helper.close();
    }

    /** Rows for a four-digit series in a country; a null argument matches nothing. */
    public Cursor get_details(String series, String countryCode) {
        // Both values are bound as arguments rather than concatenated into the SQL; the caller
        // owns the returned cursor and must close it.
        return db.rawQuery("SELECT _id, series, code, operator, location FROM " + TABLE
                        + " WHERE series = ? AND code = ?",
                new String[]{series == null ? "" : series, countryCode == null ? "" : countryCode});
    }

    static class SeriesHelper extends SQLiteOpenHelper {
        private Context context;

        SeriesHelper(Context context) {
            super(context, DB_NAME, null, 1);
            // Keeps the context so onCreate can reach the assets.
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, series TEXT, "
                    + "code TEXT, operator TEXT, location TEXT)");
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("series.csv"), "UTF-8"));
                String line = reader.readLine(); // header
                while ((line = reader.readLine()) != null) {
                    // A plain comma split: a line with fewer than four fields is skipped, and any
                    // field after the fourth is ignored. For example, "9810, 91, X, Y" stores
                    // series "9810" and code "91" after trimming.
                    String[] f = line.split(",");
                    if (f.length < 4) continue;
                    ContentValues values = new ContentValues();
                    values.put("series", f[0].trim());
                    values.put("code", f[1].trim());
                    values.put("operator", f[2].trim());
                    values.put("location", f[3].trim());
                    // SQLiteOpenHelper calls onCreate inside a transaction, so all inserts commit
                    // together with the CREATE TABLE.
                    db.insert(TABLE, null, values);
                }
                reader.close();
            } catch (IOException e) {
                // Rethrowing unchecked makes onCreate fail, so its transaction rolls back and the
                // next open runs onCreate again.
                throw new RuntimeException("series.csv not readable", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
