// Stand-in for Play services' FusedLocationProviderApi: answered by the LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return LocationServices.lastKnown(client.getContext());
    }
}
