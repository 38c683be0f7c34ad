/*
 * Handles an incoming-call broadcast by looking up the caller's number prefix in the local
 * database and showing a long, centred custom toast with the carrier's logo, carrier name and
 * location. The number from the broadcast extras is cut into a two-character country code and a
 * four-character prefix, and both go to DBAdapters.get_details. The first row's column 3 picks a
 * logo through a chain of name comparisons and fills the carrier text, and column 4 fills the
 * location text. The same inflate, query, match and toast steps appear twice: once for a present
 * number, which returns early, and once for a null number. The views, adapter, cursor and country
 * code sit in fields and are reassigned on each call.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirel.mobilenumber.R;

public class Incomming extends BroadcastReceiver {

	/**
	 * Cursor and adapter are opened per broadcast and closed before onReceive ends on both paths.
	 */
	private Cursor cursor;
	private DBAdapters dbAdapter;
	private TextView provider_name, location_name;
	private ImageView image;
	/**
	 * Assigned only by a successful substring, so when the number is too short the query gets the
	 * value left on this instance by an earlier call, or null.
	 */
	private String country_code;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The extra can be absent, in which case the null-number path further down handles the
		// call.
		String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
		// Stays null unless the number has at least seven characters.
		String first = null;
		if (incomingNumber != null) {
			// Any slicing failure is swallowed, so the lookup still runs with whatever was
			// assigned before the exception.
			try {
				// For +919876543210 this gives country code 91 and prefix 9876; for a
				// three-character number such as +91 the code is set, but the prefix slice throws
				// and first stays null.
				country_code = incomingNumber.substring(1, 3);
				first = incomingNumber.substring(3, 7);
			} catch (Exception e) {
			}

			// Inflated with no parent because the view becomes the toast's own content; the
			// warning about ignored root layout parameters is suppressed.
			@SuppressLint("InflateParams")
			View layout = LayoutInflater.from(context).inflate(
					R.layout.toast_custom_layout1, null);

			// The three views are held in fields and filled only after a row is found.
			image = (ImageView) layout.findViewById(R.id.privider_image);
			provider_name = (TextView) layout.findViewById(R.id.privider);
			location_name = (TextView) layout.findViewById(R.id.location);

			// A new adapter is built for this broadcast and released at the end of this branch,
			// whether or not a row matched.
			dbAdapter = new DBAdapters(context);
			dbAdapter.createDatabase();
			dbAdapter.open();

			// first may be null here if the number was shorter than seven characters.
			cursor = dbAdapter.get_details(first, country_code);

			// With no matching row nothing is shown, and the branch falls through to closing the
			// cursor and adapter.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column 3 holds the carrier name. The comparisons ignore case and the first match
				// wins, so a database value of AIRTEL lands on the airtel test and gets its
				// drawable.
				if (cursor.getString(3).toString().equalsIgnoreCase("idea")) {
					image.setImageResource(R.drawable.idea);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("airtel")) {
					image.setImageResource(R.drawable.airtel);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("vodafone")) {
					image.setImageResource(R.drawable.vodafone);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("aircel")) {
					image.setImageResource(R.drawable.aircel);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("RELIANCE CDMA")) {
					image.setImageResource(R.drawable.relliance);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("CELLONE GSM")) {
					image.setImageResource(R.drawable.cellone);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("LOOP MOBILE")) {
					image.setImageResource(R.drawable.loop);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("TATA INDICOM")) {
					image.setImageResource(R.drawable.tataindicom);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("DATACOM")) {
					image.setImageResource(R.drawable.datacom);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("ETISALAT")) {
					image.setImageResource(R.drawable.etisalat);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("DOLPHIN")) {
					image.setImageResource(R.drawable.dolphin);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("RELIANCE GSM")) {
					// Shares the drawable used for RELIANCE CDMA above.
					image.setImageResource(R.drawable.relliance);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("UNINOR")) {
					image.setImageResource(R.drawable.uninor);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("S TEL")) {
					image.setImageResource(R.drawable.stel);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("MTS CDMA")) {
					image.setImageResource(R.drawable.mts);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("TATA DOCOMO")) {
					image.setImageResource(R.drawable.docomo);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("CELLONE GSM")) {
					image.setImageResource(R.drawable.cellone);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("PING CDMA")) {
					image.setImageResource(R.drawable.ping);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("SPICE")) {
					image.setImageResource(R.drawable.spice);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("T24 (BIG BAZAAR)")) {
					image.setImageResource(R.drawable.t24);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("VIRGIN MOBILE GSM")) {
					image.setImageResource(R.drawable.virgin);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("WIND")) {
					image.setImageResource(R.drawable.wind);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("Vodafone")) {
					image.setImageResource(R.drawable.vodafone);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("H3G")) {
					image.setImageResource(R.drawable.h3g);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("Mobilink")) {
					image.setImageResource(R.drawable.mobilink);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("Zong")) {
					image.setImageResource(R.drawable.zong);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("SCOM")) {
					image.setImageResource(R.drawable.scom);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("Isle of Man")) {
					image.setImageResource(R.drawable.ilse);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("Comcel")) {
					image.setImageResource(R.drawable.comcel);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("DiGi")) {
					image.setImageResource(R.drawable.digi);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("RighTel")) {
					image.setImageResource(R.drawable.rightel);
				} else if (cursor.getString(3).toString()
						.equalsIgnoreCase("MTN Irancell")) {
					// MTN Irancell is mapped to the notavailable image rather than a carrier logo.
					image.setImageResource(R.drawable.notavailable);
				} else {
					// Any carrier name not listed above, including an empty one, gets the irn
					// image.
					image.setImageResource(R.drawable.irn);
				}

				// Column 4 is shown as the location and column 3 as the carrier name, so these
				// indices depend on the column order that get_details returns.
				location_name.setText(cursor.getString(4).toString());
				provider_name.setText(cursor.getString(3).toString());

				// The toast is built around the custom view, lasts LENGTH_LONG and sits centred on
				// both axes with no offset.
				Toast toast = new Toast(context);
				toast.setView(layout);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();

			}
			// Closed on both the match and no-match paths, so no cursor or database handle
			// outlives the broadcast.
			cursor.close();
			dbAdapter.close();
			// Returning here keeps the null-number block below from also running and showing a
			// second toast.
			return;
		}

		// This block runs only for a null number: the query runs with first null and country_code
		// as left in the field.
		@SuppressLint("InflateParams")
		View layout = LayoutInflater.from(context).inflate(
				R.layout.toast_custom_layout1, null);

		// Same view lookups as in the present-number branch; the ids must exist in
		// toast_custom_layout1 for the setters below to work.
		image = (ImageView) layout.findViewById(R.id.privider_image);
		provider_name = (TextView) layout.findViewById(R.id.privider);
		location_name = (TextView) layout.findViewById(R.id.location);

		// createDatabase is called before open on every broadcast; the cursor and the adapter are
		// closed at the end.
		dbAdapter = new DBAdapters(context);
		dbAdapter.createDatabase();
		dbAdapter.open();

		cursor = dbAdapter.get_details(first, country_code);

		// An empty result shows nothing, and only the closing calls below run.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// This is the same provider-to-image chain as above, with the same first-match order.
			// Both chains must be changed together to keep them alike.
			if (cursor.getString(3).toString().equalsIgnoreCase("idea")) {
				image.setImageResource(R.drawable.idea);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("airtel")) {
				image.setImageResource(R.drawable.airtel);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("vodafone")) {
				image.setImageResource(R.drawable.vodafone);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("aircel")) {
				image.setImageResource(R.drawable.aircel);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("RELIANCE CDMA")) {
				image.setImageResource(R.drawable.relliance);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("CELLONE GSM")) {
				image.setImageResource(R.drawable.cellone);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("LOOP MOBILE")) {
				image.setImageResource(R.drawable.loop);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("TATA INDICOM")) {
				image.setImageResource(R.drawable.tataindicom);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("DATACOM")) {
				image.setImageResource(R.drawable.datacom);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("ETISALAT")) {
				image.setImageResource(R.drawable.etisalat);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("DOLPHIN")) {
				image.setImageResource(R.drawable.dolphin);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("RELIANCE GSM")) {
				image.setImageResource(R.drawable.relliance);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("UNINOR")) {
				image.setImageResource(R.drawable.uninor);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("S TEL")) {
				image.setImageResource(R.drawable.stel);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("MTS CDMA")) {
				image.setImageResource(R.drawable.mts);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("TATA DOCOMO")) {
				image.setImageResource(R.drawable.docomo);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("CELLONE GSM")) {
				image.setImageResource(R.drawable.cellone);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("PING CDMA")) {
				image.setImageResource(R.drawable.ping);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("SPICE")) {
				image.setImageResource(R.drawable.spice);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("T24 (BIG BAZAAR)")) {
				image.setImageResource(R.drawable.t24);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("VIRGIN MOBILE GSM")) {
				image.setImageResource(R.drawable.virgin);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("WIND")) {
				image.setImageResource(R.drawable.wind);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("Vodafone")) {
				image.setImageResource(R.drawable.vodafone);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("H3G")) {
				image.setImageResource(R.drawable.h3g);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("Mobilink")) {
				image.setImageResource(R.drawable.mobilink);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("Zong")) {
				image.setImageResource(R.drawable.zong);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("SCOM")) {
				image.setImageResource(R.drawable.scom);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("Isle of Man")) {
				image.setImageResource(R.drawable.ilse);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("Comcel")) {
				image.setImageResource(R.drawable.comcel);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("DiGi")) {
				image.setImageResource(R.drawable.digi);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("RighTel")) {
				image.setImageResource(R.drawable.rightel);
			} else if (cursor.getString(3).toString()
					.equalsIgnoreCase("MTN Irancell")) {
				image.setImageResource(R.drawable.notavailable);
			} else {
				// Unlisted carrier names fall back to the irn image here as well.
				image.setImageResource(R.drawable.irn);
			}

			// These column indices must stay in step with the present-number branch and with the
			// query's column order.
			location_name.setText(cursor.getString(4).toString());
			provider_name.setText(cursor.getString(3).toString());

			Toast toast = new Toast(context);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			// Shown with the same duration and centring as the toast in the present-number branch.
			toast.show();

		}
		// Runs whether or not a row was found.
		cursor.close();
		dbAdapter.close();
	}
}
