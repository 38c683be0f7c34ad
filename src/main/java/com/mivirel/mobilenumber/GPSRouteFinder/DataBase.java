/*
 * Stores bookmarked place names in a SQLite table whose ids are assigned automatically. open()
 * must be called before any query or change, since those methods all use the handle it sets.
 * getAllPlaces returns the rows as BookmarkModel objects, and deleteLoc takes one of those ids
 * back to remove that single row.
 */
package com.mivirel.mobilenumber.GPSRouteFinder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The bookmarks table: open() before use, close() after. */
public class DataBase extends SQLiteOpenHelper {

    private static final String TABLE = "bookmarks";
    private SQLiteDatabase db;

    public DataBase(Context context) {
        super(context, "bookmarks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT a deleted id is never handed out again, so an id held by a
        // BookmarkModel cannot later point to a different place.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public List<BookmarkModel> getAllPlaces() {
        List<BookmarkModel> places = new ArrayList<>();
        // Rows are ordered by ascending id, which follows insertion order.
        Cursor c = db.query(TABLE, new String[]{"id", "name"}, null, null, null, null, "id");
        while (c.moveToNext()) {
            // Column indexes 0 and 1 follow the projection above: id, then name.
            places.add(new BookmarkModel(c.getInt(0), c.getString(1)));
        }
        c.close();
        return places;
    }

    public void InsertPlace(String name) {
        ContentValues values = new ContentValues();
        // The name column has no unique constraint, so the same name can be saved twice under two
        // ids.
        values.put("name", name);
        db.insert(TABLE, null, values);
    }

    public void deleteAllPlaces() {
        db.delete(TABLE, null, null);
    }

    public void deleteLoc(int id) {
        // The id is passed as a string bind argument. An id with no matching row deletes nothing.
        db.delete(TABLE, "id=?", new String[]{String.valueOf(id)});
    }
}
