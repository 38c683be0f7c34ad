/*
 * Static helpers for the compass screens: one asks the package manager whether the device has a
 * camera flash, the other turns decimal degrees into degree-minute-second text with a hemisphere
 * letter.
 */
package com.mivirel.mobilenumber.compassmap.myutils;

import android.content.pm.PackageManager;

public class CompassUtils {

    public static boolean isFlashSupported(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /** {latitude, longitude} as e.g. 21°10'12"N and 105°48'0"E. */
    public static String[] getFormattedLocationInDegree(double latitude, double longitude) {
        return new String[]{toDegree(latitude, "N", "S"), toDegree(longitude, "E", "W")};
    }

    private static String toDegree(double value, String positive, String negative) {
        // Rounding to whole seconds first keeps minutes and seconds consistent: 21.1702 gives
        // 76212.72, rounded to 76213 s, which is 21°, then 613 s left, so 10' and 13"; the sign
        // only picks the letter.
        long seconds = Math.round(Math.abs(value) * 3600);
        return seconds / 3600 + "°" + (seconds % 3600) / 60 + "'" + seconds % 60 + "\"" + (value < 0 ? negative : positive);
    }
}
