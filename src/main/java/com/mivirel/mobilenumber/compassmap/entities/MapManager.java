/*
 * Keeps the Context and GoogleMap given at construction in private fields.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public class MapManager {
    private Context context;
    private GoogleMap googleMap;

    public MapManager(Context context, GoogleMap googleMap) {
        this.context = context;
        this.googleMap = googleMap;
    }
}
