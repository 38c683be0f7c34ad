/*
 * Shows a short toast when a broadcast arrives and NetworkUtil reports the connectivity status as
 * mobile or Wi-Fi. Any other status shows nothing.
 */
package com.mivirel.mobilenumber.compassmap.brocad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		int Type = NetworkUtil.getConnectivityStatus(context);
		if (Type == NetworkUtil.TYPE_MOBILE || Type == NetworkUtil.TYPE_WIFI)
		{
			Toast.makeText(context, "Network turn on", Toast.LENGTH_SHORT).show();
		}
	}
}
