/*
 * Turns the "region" string from the launching intent into a fixed latitude and longitude, then
 * opens an external map app at that point labelled with the region, and finishes so this activity
 * does not remain. The region is compared case-insensitively against a chain of names. The Andhra
 * Pradesh entry picks one of six points at random, and any unmatched name falls back to 21.00,
 * 78.00.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mivirel.mobilenumber.R;

import java.util.Random;

public class MapActivity extends Activity {
	/**
	 * These starting values are always replaced, since every branch of the region chain, including
	 * the final else, assigns both fields.
	 */
	private double lattitude = 21.1702, longitude = 72.8311;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		android.app.FragmentManager myFragmentManager = getFragmentManager();
		myFragmentManager.findFragmentById(R.id.map);

		// Each test rereads the extra and ignores only letter case, so spacing must match exactly,
		// including the double spaces in the Mumbai and Madhya Pradesh names.
		if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Andhra Pradesh Telecom Region")) {
			Random rand = new Random();
			// nextInt(6) yields 0 to 5. Values 0 to 4 have their own branch and 5 reaches the
			// final else, so each of the six points has an equal chance.
			int indexWorldRegion = rand.nextInt(6);
			if (indexWorldRegion == 0) {
				lattitude = 14.4426;
				longitude = 79.9865;
			} else if (indexWorldRegion == 1) {
				lattitude = 13.2172;
				longitude = 79.1003;
			} else if (indexWorldRegion == 2) {
				lattitude = 16.5062;
				longitude = 80.6480;
			} else if (indexWorldRegion == 3) {
				lattitude = 16.3067;
				longitude = 80.4365;
			} else if (indexWorldRegion == 4) {
				lattitude = 17.9689;
				longitude = 79.5941;
			} else {
				lattitude = 16.50;
				longitude = 80.64;
			}
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"WestBengal Telecom Region")) {
			// WestBengal and Kolkata share these coordinates, as do both Uttar Pradesh entries,
			// and Mumbai with Maharashtra further down.
			lattitude = 22.5667;
			longitude = 88.3667;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Uttar Pradesh(W) & Uttarakhand Telecom Region")) {
			lattitude = 26.85;
			longitude = 80.91;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Uttar Pradesh(E) Telecom Region")) {
			lattitude = 26.85;
			longitude = 80.91;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"TamilNadu Telecom Region")) {
			lattitude = 13.09;
			longitude = 80.27;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Rajasthan Telecom Region")) {
			lattitude = 26.5727;
			longitude = 73.8390;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Punjab Telecom Region")) {
			lattitude = 30.79;
			longitude = 76.78;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Orissa Telecom Region")) {
			lattitude = 20.15;
			longitude = 85.50;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"NorthEastIndia Telecom Region")) {
			lattitude = 26.0;
			longitude = 92.7;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Mumbai  Telecom Region")) {
			lattitude = 18.975;
			longitude = 72.8258;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Maharashtra Telecom Region")) {
			lattitude = 18.975;
			longitude = 72.8258;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Madhya Pradesh & Chhattisgarh Telecom  Region")) {
			lattitude = 23.25;
			longitude = 77.417;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Kolkata Telecom Region")) {
			lattitude = 22.5667;
			longitude = 88.3667;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Kerala Telecom Region")) {
			// 08.5074 is a decimal floating-point literal equal to 8.5074; the leading zero does
			// not make it octal.
			lattitude = 08.5074;
			longitude = 76.9730;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Karnataka Telecom Region")) {
			lattitude = 12.9702;
			longitude = 77.5603;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Jammu&Kashmir Telecom Region")) {
			lattitude = 33.45;
			longitude = 76.24;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Himachal Pradesh Telecom Region")) {
			lattitude = 31.1033;
			longitude = 77.1722;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Haryana Telecom Region")) {
			lattitude = 30.73;
			longitude = 76.78;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Gujarat Telecom Region")) {
			lattitude = 23.2167;
			longitude = 72.6833;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Delhi Telecom Region")) {
			lattitude = 28.6139;
			longitude = 77.2090;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Chennai Telecom Region")) {
			lattitude = 13.0827;
			longitude = 80.2707;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Bihar & Jharkhand Telecom Region")) {
			lattitude = 25.37;
			longitude = 85.13;
		} else if (getIntent().getStringExtra("region").equalsIgnoreCase(
				"Assam Telecom Region")) {
			lattitude = 26.14;
			longitude = 91.77;
		} else {
			// Any region not named above lands here, including one that differs only in spacing.
			lattitude = 21.00;
			longitude = 78.00;
		}

		// Hand the region's position over to an external map application
		Intent intent = new Intent(
				android.content.Intent.ACTION_VIEW,
				Uri.parse("geo:"
						+ lattitude
						+ ","
						+ longitude
						+ "?q="
						+ Uri.encode(lattitude + ","
								+ longitude
								+ "("
								+ getIntent().getStringExtra("region") + ")")
						+ "&z=16"));
		// For Delhi Telecom Region the URI is
		// geo:28.6139,77.209?q=28.6139%2C77.209(Delhi%20Telecom%20Region)&z=16.
		startActivity(intent);
		// finish removes this activity, so leaving the map app returns to whatever screen launched
		// it rather than to the empty map layout.
		finish();
	}
}
