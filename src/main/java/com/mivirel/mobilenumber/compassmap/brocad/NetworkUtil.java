/*
 * Maps the active network to one of three int constants. A network that is connected but is
 * neither Wi-Fi nor mobile, for example Ethernet, also yields TYPE_NOT_CONNECTED.
 */
package com.mivirel.mobilenumber.compassmap.brocad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** The kind of the active network: TYPE_WIFI, TYPE_MOBILE or TYPE_NOT_CONNECTED. */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no default network, and that falls through to TYPE_NOT_CONNECTED.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_NOT_CONNECTED;
    }
}
