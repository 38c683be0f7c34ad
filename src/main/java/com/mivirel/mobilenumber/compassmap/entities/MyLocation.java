/*
 * Holds a latitude, a longitude and an address string as a mutable bean. Being Serializable lets
 * it travel in an Intent extra. The address starts as "" rather than null, and both coordinates
 * read 0.0 until set.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import java.io.Serializable;

/** A position and its address text; travels between screens as the extra "MY_LOCATION". */
public class MyLocation implements Serializable {
    private double latitude;
    private double longitude;
    private String location = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
