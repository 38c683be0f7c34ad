// Stand-in for Play services' PlaceAutocomplete: opens PlaceSearchActivity and reads its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    // Kept apart from request code 1, which callers use for the location settings screen.
    public static final int MODE_FULLSCREEN = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";
    static final String EXTRA_PHONE = "place_phone";
    static final String EXTRA_LAT = "place_lat";
    static final String EXTRA_LNG = "place_lng";
    static final String EXTRA_STATUS = "place_status";

    private PlaceAutocomplete() {
    }

    public static class IntentBuilder {
        /**
         * The mode is ignored.
         */
        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            // Never throws here, though Play services throws when its services are missing or need
            // repair.
            return new Intent(activity, PlaceSearchActivity.class);
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        // Missing extras give null text and 0 coordinates.
        return new Place(intent.getStringExtra(EXTRA_NAME), intent.getStringExtra(EXTRA_ADDRESS),
                intent.getStringExtra(EXTRA_PHONE),
                new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LNG, 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra(EXTRA_STATUS));
    }
}
