/*
 * Takes a single location snapshot when constructed and requests no updates afterwards. It uses
 * the GPS provider's last known fix and falls back to the network provider's. The getters return
 * 0.0 when no fix was found, so callers should check canGetLocation() first. showSettingsAlert
 * lets the user jump to the system location settings.
 */
package com.mivirel.mobilenumber.NearPlace.utility;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/** The last known fix of the GPS provider, else of the network provider. */
public class GPSTracker {

    private Context context;
    private Location location;

    /**
     * getLastKnownLocation needs the location permission and is called without a catch, so the
     * permission must be granted before this constructor runs.
     */
    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        this.context = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        // Example: GPS is enabled but has no cached fix, so location is still null here and the
        // network provider is tried.
        if (location == null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }

    public boolean canGetLocation() {
        // True only when one of the two providers supplied a cached fix in the constructor.
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle("GPS settings")
                .setMessage("Location is not available. Do you want to open the location settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen where location providers are switched on. The
                        // fix is not re-read on return; a new GPSTracker is needed for that.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
