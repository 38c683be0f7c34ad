package com.mivirel.mobilenumber.Utils;

import android.content.Context;

import com.facebook.FacebookSdk;

public class AddOptimization {
    /**
     * Static, so each new instance replaces the context for all callers of loadADAudiounce().
     */
    static Context context;

    public AddOptimization(Context context) {
        AddOptimization.context = context;
    }

    /** Initialises the Facebook SDK with the context given last. */
    public static void loadADAudiounce() {
        FacebookSdk.sdkInitialize(context);
    }
}
