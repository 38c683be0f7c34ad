package com.mivirel.mobilenumber.NearPlace.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/** Shared helpers of the place search screens. */
public class CommonUtility {

    // Spinner labels and the Places API type keys they stand for, index by index.
    public static String[] placeNameArray = {"ATM", "Bank", "Bus Station", "Cafe", "Gas Station", "Hospital",
            "Hotel", "Park", "Pharmacy", "Police", "Restaurant", "School", "Shopping Mall", "Train Station"};
    /**
     * Must match placeNameArray in length and order: the label at index i searches the type at i,
     * so "Hotel" searches "lodging".
     */
    public static String[] placeTypeArray = {"atm", "bank", "bus_station", "cafe", "gas_station", "hospital",
            "lodging", "park", "pharmacy", "police", "restaurant", "school", "shopping_mall", "train_station"};

    /**
     * The OK button only dismisses the dialog; no listener runs.
     */
    public void alertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    /** The stored ad count, 0 when none was stored. */
    public static int GetStoreAdCountValue(Context context) {
        return context.getSharedPreferences("AdCountPref", Context.MODE_PRIVATE).getInt("adCount", 0);
    }
}
