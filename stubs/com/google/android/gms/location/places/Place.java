// Stand-in for Play services' Place: a place picked in the stand-in search screen.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A class with a constructor here; in Play services Place is an interface.
 */
public final class Place {
    private final CharSequence name;
    private final CharSequence address;
    private final CharSequence phoneNumber;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, CharSequence phoneNumber, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getPhoneNumber() {
        return phoneNumber;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
