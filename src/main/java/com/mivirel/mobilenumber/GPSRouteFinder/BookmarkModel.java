package com.mivirel.mobilenumber.GPSRouteFinder;

/** One saved place: its row id in the bookmarks table and its name. */
public class BookmarkModel {

    /**
     * This is the AUTOINCREMENT key, and deleteLoc(id) removes the row it names.
     */
    private int id;
    private String name;

    public BookmarkModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
