/*
 * Opens an external map app at the device's last known position, or at a fixed coordinate pair
 * when the fused location provider returns none, and labels the pin with the "region" string from
 * the launching intent. The geo: URI is built from the two coordinate fields and started as an
 * ACTION_VIEW intent, and the activity stays open afterwards.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class CurrentLocationMapActivity extends AppCompatActivity {
	/**
	 * Fallback position, kept when getLastLocation returns null.
	 */
	private double lattitude = 21.1702, longitude = 72.8311;
	private GoogleApiClient mGoogleApiClient;
	private Location mLastLocation;

	@SuppressLint("MissingPermission")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey, true);

		setContentView(R.layout.map_activity);

		FragmentManager myFragmentManager = getSupportFragmentManager();
		SupportMapFragment myMapFragment = (SupportMapFragment) myFragmentManager
				.findFragmentById(R.id.map);

		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(
				LocationServices.API).build();

		mLastLocation = LocationServices.FusedLocationApi
				.getLastLocation(mGoogleApiClient);

		if (mLastLocation != null) {
			lattitude = mLastLocation.getLatitude();
			longitude = mLastLocation.getLongitude();
		}

		// Hand the position over to an external map application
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

		// With the fallback values and region "Delhi" the URI is
		// geo:21.1702,72.8311?q=21.1702%2C72.8311(Delhi)&z=16, and a missing extra is joined in as
		// the text null.
		startActivity(intent);
	}
}
