/*
 * Looks up the series and country code that NumberLocatorFragment left in its static fields. It
 * then shows the first matching row's operator, a logo chosen by that operator name, and the
 * location. The map button is wired only when a row exists and passes that location to MapActivity
 * as the "region" extra. With no row, the screen shows a not-found message and hides the button.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivirel.mobilenumber.R;

/** Result of NumberLocatorFragment's search: operator, its logo and location. */
public class DetailsActitity extends Activity {
    // Operator names and logos in the order Incomming tests them; others get irn.
    private static final String[] OPERATORS = {"idea", "airtel", "vodafone", "aircel", "RELIANCE CDMA",
            "CELLONE GSM", "LOOP MOBILE", "TATA INDICOM", "DATACOM", "ETISALAT", "DOLPHIN", "RELIANCE GSM",
            "UNINOR", "S TEL", "MTS CDMA", "TATA DOCOMO", "PING CDMA", "SPICE", "T24 (BIG BAZAAR)",
            "VIRGIN MOBILE GSM", "WIND", "H3G", "Mobilink", "Zong", "SCOM", "Isle of Man", "Comcel", "DiGi",
            "RighTel", "MTN Irancell"};
    /**
     * Parallel to OPERATORS: the logo at index i belongs to the name at index i, so both arrays
     * must keep the same length and order whenever either changes.
     */
    private static final int[] LOGOS = {R.drawable.idea, R.drawable.airtel, R.drawable.vodafone,
            R.drawable.aircel, R.drawable.relliance, R.drawable.cellone, R.drawable.loop, R.drawable.tataindicom,
            R.drawable.datacom, R.drawable.etisalat, R.drawable.dolphin, R.drawable.relliance, R.drawable.uninor,
            R.drawable.stel, R.drawable.mts, R.drawable.docomo, R.drawable.ping, R.drawable.spice, R.drawable.t24,
            R.drawable.virgin, R.drawable.wind, R.drawable.h3g, R.drawable.mobilink, R.drawable.zong,
            R.drawable.scom, R.drawable.ilse, R.drawable.comcel, R.drawable.digi, R.drawable.rightel,
            R.drawable.notavailable};

    /**
     * Linear, case-insensitive scan in which the first equal name wins; a null or unknown operator
     * makes every equalsIgnoreCase false and falls through to the default logo.
     */
    static int logoFor(String operator) {
        for (int i = 0; i < OPERATORS.length; i++) {
            if (OPERATORS[i].equalsIgnoreCase(operator)) {
                return LOGOS[i];
            }
        }
        return R.drawable.irn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_activity);
        ImageView logo = (ImageView) findViewById(R.id.details_logo);
        TextView operator = (TextView) findViewById(R.id.details_operator);
        TextView location = (TextView) findViewById(R.id.details_location);
        View map = findViewById(R.id.details_map);

        DBAdapters ad = new DBAdapters(this);
        // createDatabase builds the table on first launch, so it must run before open; on later
        // launches it finds the file and does nothing.
        ad.createDatabase();
        ad.open();
        Cursor cursor = ad.get_details(NumberLocatorFragment.mobile, NumberLocatorFragment.country_code_value);
        if (cursor.moveToFirst()) {
            // Column 4 is location and column 3 is operator, following the SELECT order in
            // get_details; region is final so the click listener can capture it.
            final String region = cursor.getString(4);
            operator.setText(cursor.getString(3));
            location.setText(region);
            logo.setImageResource(logoFor(cursor.getString(3)));
            map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DetailsActitity.this, MapActivity.class).putExtra("region", region));
                }
            });
        } else {
            operator.setText("No details found for " + NumberLocatorFragment.mobile);
            logo.setImageResource(R.drawable.notavailable);
            map.setVisibility(View.GONE);
        }
        // Closing here is possible because every value has already been copied into the views or
        // into the captured region string.
        cursor.close();
        ad.close();
    }
}
