/*
 * Tracks the device position through a LocationListener. The constructor goes through the GPS and
 * then the network provider. For each one that is enabled, it sets canGetLocation, registers for
 * updates on the main looper and, if no fix is held yet, takes that provider's last known fix.
 * Later fixes from either provider replace the stored one through onLocationChanged. The getters
 * return 0 while no fix exists. showSettingsAlert leaves the choice of settings screen to the
 * CallSettingEnableLocation callback.
 */
package com.mivirel.mobilenumber.compassmap.brocad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.mivirel.mobilenumber.compassmap.callback.CallSettingEnableLocation;

/**
 * Position from the GPS or network provider: the last known fix, kept up to date as fixes come.
 * Without a usable provider (or without the location permission) canGetLocation() is false.
 */
public class FindGPSCkecker implements LocationListener {
    /**
     * Minimum time between updates in milliseconds, one minute.
     */
    private static final long MIN_TIME = 60000;
    /**
     * Minimum movement in meters before a new update is delivered.
     */
    private static final float MIN_DISTANCE = 10;
    private Context mContext;
    private CallSettingEnableLocation callSettingEnableLocation;
    private boolean canGetLocation;
    private Location location;

    public FindGPSCkecker(Context context, CallSettingEnableLocation callSettingEnableLocation) {
        this.mContext = context;
        this.callSettingEnableLocation = callSettingEnableLocation;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS comes first, so when both providers have a cached fix the GPS one is kept as the
            // starting value.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    canGetLocation = true;
                    // Passing the main looper makes onLocationChanged run on the UI thread
                    // whichever thread builds this object.
                    lm.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
                    // Example: GPS is enabled but has no cached fix, so location stays null and
                    // the network provider's last known fix fills it on the second pass.
                    if (location == null) {
                        location = lm.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (SecurityException e) {
            // No location permission yet.
            canGetLocation = false;
        }
    }

    /**
     * True means an enabled provider was found, not that a fix exists, so getLatitude can still
     * return 0.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** Asks whether to open the location settings; yes calls settingLocation(). */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Which settings screen opens, if any, is up to the callback's
                        // implementation.
                        callSettingEnableLocation.settingLocation();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Replaced by the newest fix from whichever provider reported it, with no accuracy
        // comparison.
        this.location = location;
    }
}
