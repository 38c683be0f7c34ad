/*
 * Holds one public static int counter, ratecnt, shared app-wide and starting at zero.
 */
package com.mivirel.mobilenumber.GPSRouteFinder.Utilities;

public class Utility {

	public static int ratecnt = 0;
}
