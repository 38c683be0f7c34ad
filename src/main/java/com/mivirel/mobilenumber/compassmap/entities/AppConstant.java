package com.mivirel.mobilenumber.compassmap.entities;

/**
 * Static and process-wide; false until a CompassGPS has been constructed.
 */
public class AppConstant {
    /** Whether the device has the compass's sensors; set by CompassGPS. */
    public static boolean IS_SENSOR;
}
