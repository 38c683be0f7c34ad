// Stand-in for Facebook's app-event analytics: nothing to send.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
