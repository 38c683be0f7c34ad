// Stand-in for StartApp's full-screen ads: no ad server, so no splash and no back-press ad.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }
}
