/*
 * Reads and writes one string flag, "isFirstTimeLoading", in the private "AppPrefs" shared
 * preferences.
 */
package com.mivirel.mobilenumber.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static final String PREFS_NAME = "AppPrefs";
    private static final String FIRST_TIME_LOADING = "isFirstTimeLoading";
    private SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getIsFirstTimeLoading() {
        // Returns an empty string until setIsFirstTimeLoading has stored a value.
        return prefs.getString(FIRST_TIME_LOADING, "");
    }

    public void setIsFirstTimeLoading(String value) {
        // apply() writes to disk asynchronously, but getters on the same preferences see the new
        // value at once.
        prefs.edit().putString(FIRST_TIME_LOADING, value).apply();
    }
}
