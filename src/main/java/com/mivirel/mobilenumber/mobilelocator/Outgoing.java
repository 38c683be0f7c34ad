/*
 * Handles an outgoing-call broadcast by taking the dialled number from EXTRA_PHONE_NUMBER and
 * deriving a country code and a four-digit prefix from its length. It looks both up through
 * DBAdapters.get_details, and when a row comes back it shows a long, centred custom Toast with an
 * operator logo, the operator name from column 3 and the location from column 4. Each broadcast
 * opens its own database and closes it after the lookup, whether or not a row was found.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirel.mobilenumber.R;

public class Outgoing extends BroadcastReceiver {

    /**
     * Assigned only in the four length branches below; in the fallback branch it keeps whatever
     * value this instance already held, which is null for a fresh instance.
     */
    private String country_code;
    private DBAdapters ad;
    private Cursor detailsCursor;
    private TextView provider_name, location_name;
    private ImageView image;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String initial_digits = null;
        String original_number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        // Thirteen characters are taken as a one-character prefix plus country code and number.
        // Example: "+919876543210" gives code "91" and prefix "9876".
        if (original_number.length() == 13) {
            country_code = original_number.substring(1, 3);
            initial_digits = original_number.substring(3, 3+4);
        }
        else if (original_number.length() == 10){
            country_code="91";
            initial_digits = original_number.substring(0, 0+4);
        }
        else if (original_number.length() == 12){
            country_code = original_number.substring(0, 2);
            initial_digits = original_number.substring(2, 2+4);
        }
        else if (original_number.length() == 11 && original_number.startsWith("0")){
            country_code="91";
            initial_digits = original_number.substring(1, 1+4);
        }
        else
        {
            // Any other length passes the whole number as the prefix, so the lookup uses it
            // unchanged.
            initial_digits = original_number;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the view becomes the Toast's own view rather than part
        // of a screen.
        View layout = inflater.inflate(R.layout.toast_custom_layout1,null);
        // Access the layout fields of the toast
        image = (ImageView) layout.findViewById(R.id.privider_image);
        provider_name = (TextView) layout.findViewById(R.id.privider);
        location_name = (TextView) layout.findViewById(R.id.location);

        // get data from database into a cursor
        ad = new DBAdapters(context);
        ad.createDatabase();
        ad.open();
        // The query is keyed on the prefix and country code; below, column 3 is read as the
        // operator name and column 4 as the location.
        detailsCursor = ad.get_details(initial_digits,country_code);
        // No matching row means no toast, but the cursor and database are still closed below.
        if (detailsCursor.getCount() > 0) {
            detailsCursor.moveToFirst();

            // Operator names are matched case-insensitively in order, and the first match picks
            // the logo; both RELIANCE entries share one drawable.
            if (detailsCursor.getString(3).toString().equalsIgnoreCase("idea"))
            {
                image.setImageResource(R.drawable.idea);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("airtel"))
            {
                image.setImageResource(R.drawable.airtel);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("vodafone"))
            {
                image.setImageResource(R.drawable.vodafone);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("aircel"))
            {
                image.setImageResource(R.drawable.aircel);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("RELIANCE CDMA"))
            {
                image.setImageResource(R.drawable.relliance);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM"))
            {
                image.setImageResource(R.drawable.cellone);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("LOOP MOBILE"))
            {
                image.setImageResource(R.drawable.loop);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("TATA INDICOM"))
            {
                image.setImageResource(R.drawable.tataindicom);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("DATACOM"))
            {
                image.setImageResource(R.drawable.datacom);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("ETISALAT"))
            {
                image.setImageResource(R.drawable.etisalat);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("DOLPHIN"))
            {
                image.setImageResource(R.drawable.dolphin);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("RELIANCE GSM"))
            {
                image.setImageResource(R.drawable.relliance);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("UNINOR"))
            {
                image.setImageResource(R.drawable.uninor);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("S TEL"))
            {
                image.setImageResource(R.drawable.stel);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("MTS CDMA"))
            {
                image.setImageResource(R.drawable.mts);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("TATA DOCOMO"))
            {
                image.setImageResource(R.drawable.docomo);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("CELLONE GSM"))
            {
                image.setImageResource(R.drawable.cellone);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("PING CDMA"))
            {
                image.setImageResource(R.drawable.ping);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("SPICE"))
            {
                image.setImageResource(R.drawable.spice);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("T24 (BIG BAZAAR)"))
            {
                image.setImageResource(R.drawable.t24);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("VIRGIN MOBILE GSM"))
            {
                image.setImageResource(R.drawable.virgin);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("WIND"))
            {
                image.setImageResource(R.drawable.wind);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("Vodafone"))
            {
                image.setImageResource(R.drawable.vodafone);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("H3G"))
            {
                image.setImageResource(R.drawable.h3g);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("Mobilink"))
            {
                image.setImageResource(R.drawable.mobilink);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("Zong"))
            {
                image.setImageResource(R.drawable.zong);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("SCOM"))
            {
                image.setImageResource(R.drawable.scom);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("Isle of Man"))
            {
                image.setImageResource(R.drawable.ilse);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("Comcel"))
            {
                image.setImageResource(R.drawable.comcel);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("DiGi"))
            {
                image.setImageResource(R.drawable.digi);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("RighTel"))
            {
                image.setImageResource(R.drawable.rightel);
            }
            else if (detailsCursor.getString(3).toString().equalsIgnoreCase("MTN Irancell"))
            {
                image.setImageResource(R.drawable.irn);
            }
            else
            {
                // Any operator name not listed above gets the generic notavailable image, and its
                // name and location are still shown.
                image.setImageResource(R.drawable.notavailable);
            }
            location_name.setText(detailsCursor.getString(4).toString());
            provider_name.setText(detailsCursor.getString(3).toString());

            // A Toast with a custom view, long duration and centre gravity with zero offsets, so
            // it appears in the middle of the screen.
            Toast toast = new Toast(context);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
        // The cursor is closed before the database, and this runs on both the found and not-found
        // paths.
        detailsCursor.close();
        ad.close();
    }
}
