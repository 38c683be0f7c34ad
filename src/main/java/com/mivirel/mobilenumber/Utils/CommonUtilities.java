package com.mivirel.mobilenumber.Utils;

/** Ad unit keys and test device ids; placeholders to be replaced with real ones. */
public class CommonUtilities {
    /**
     * These are compile-time constants that get inlined into the classes reading them, so changing
     * one needs a full rebuild.
     */
    public static final String TestDeviceFB = "YOUR_FB_TEST_DEVICE";
    public static final String TestDeviceID = "YOUR_ADMOB_TEST_DEVICE";
    public static final String BG_Intertitial_KEY = "YOUR_FB_INTERSTITIAL_KEY";
    public static final String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_KEY";
    public static final String BG_BANNER_ON_HOME = "YOUR_FB_BANNER_KEY";
    public static final String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_KEY";
    public static final String startAppKey = "YOUR_STARTAPP_KEY";
}
