/*
 * Lets the user search for places of a chosen type around coordinates typed into two fields, and
 * shows the device's current GPS position, rounded to six decimals, as the example hint. onCreate
 * initialises the ad SDKs, shows a banner, fills the place-type spinner and wires the search
 * button, while the spinner listener keeps the selected type in placeName. The button writes that
 * type and the typed coordinates to the private MapPref preferences and then starts PlaceList, so
 * those preferences carry the search parameters from this screen to the next.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.NearPlace.utility.GPSTracker;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SearchByLatiLong extends Activity {

	EditText et_latitude, et_longitude;
	Button btn_posiSearch;
	/**
	 * Filled by getLatitudeLongitude and used only for the field hints; they stay 0.0 when no
	 * location can be obtained.
	 */
	double curLatitude, curLongitude;
	GPSTracker gps;
	Spinner spnr_positypes;
	private static final String PREF_NAME = "MapPref";
	SharedPreferences spref;
	/**
	 * Type key from placeTypeArray for the current spinner selection; it is null until the spinner
	 * reports a selection.
	 */
	String placeName;
	String latitude, longitude;
	public int countAd = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, CommonUtilities.startAppKey,true);
		setContentView(R.layout.search_bylatilng);



		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);


		new AddOptimization(SearchByLatiLong.this);
		AddOptimization.loadADAudiounce();

		BannerAdd();

		et_latitude = (EditText) findViewById(R.id.et_latitude);
		et_longitude = (EditText) findViewById(R.id.et_longitude);
		btn_posiSearch = (Button) findViewById(R.id.btn_posiSearch);
		spnr_positypes = (Spinner) findViewById(R.id.spnr_positypes);

		// If reading the stored ad count throws, the stack trace is printed and countAd keeps its
		// initial 0.
		try {
			countAd = CommonUtility.GetStoreAdCountValue(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		// Runs before the hints are set because they print curLatitude and curLongitude; with no
		// location the hints read E.g. 0.0.
		getLatitudeLongitude();
		et_latitude.setHint("E.g. " + String.valueOf(curLatitude));
		et_longitude.setHint("E.g. " + String.valueOf(curLongitude));
		// The spinner shows names from placeNameArray, but the listener reads placeTypeArray at
		// the same position, so placeTypeArray needs an entry for every displayed name, in the
		// same order.
		spnr_positypes
				.setAdapter(new ArrayAdapter(SearchByLatiLong.this,
						android.R.layout.simple_spinner_item,
						CommonUtility.placeNameArray));
		spnr_positypes.setOnItemSelectedListener(placeSpinner);

		btn_posiSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Field text is stored exactly as typed, including empty strings; nothing here
				// parses it as a number.
				latitude = et_latitude.getText().toString();
				longitude = et_longitude.getText().toString();

				SharedPreferences.Editor editor = spref.edit();
				editor.putString("pnm", placeName);
				// schk list and latlng false mark a coordinate search, while WithinCity writes
				// city and true for a city-name search.
				editor.putString("schk", "list");
				editor.putString("lat", latitude);
				editor.putString("lng", longitude);
				editor.putBoolean("latlng", false);
				// commit writes synchronously, so the values are in the preferences before
				// PlaceList is started.
				editor.commit();

				Intent details = new Intent(SearchByLatiLong.this,
						PlaceList.class);
				startActivity(details);
			}
		});

	}

	/**
	 * Tries a Facebook banner first. If that fails for this placement, it requests an AdMob smart
	 * banner, and if that also fails it adds a StartApp banner. Any exception during setup is
	 * swallowed, which leaves the container empty.
	 */
	private void BannerAdd() {

		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

				AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

				adView.setAdListener(new AdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						// Only errors from the home banner placement lead to the AdMob fallback;
						// concatenating with the empty string turns the constant into a String for
						// the comparison.
						if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {

							try {
								com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(SearchByLatiLong.this);


								adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
								adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
								AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
								adView.loadAd(adRequest);

								adView.setAdListener(new com.google.android.gms.ads.AdListener() {
									@Override
									public void onAdLoaded() {
										super.onAdLoaded();
										try {
											// The container is cleared first so only the AdMob
											// view is shown.
											BannerContainer.removeAllViews();
											BannerContainer.addView(adView);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onAdFailedToLoad(int err) {
										super.onAdFailedToLoad(err);
										Banner startAppBanner = new Banner(SearchByLatiLong.this);
										// This is the last fallback, and it is added without
										// clearing the container.
										BannerContainer.addView(startAppBanner);

									}
								});
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {
							// The Facebook view is placed in the container only after a successful
							// load.
							BannerContainer.addView(adView);
					}

					@Override
					public void onAdClicked(Ad ad) {
					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

				});
				// The listener is attached before loading so every callback of this request
				// reaches it.
				adView.loadAd();
		}catch (Exception e){	}
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// place type spinner selection
	private AdapterView.OnItemSelectedListener placeSpinner = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int pos, long id) {
			// The position indexes placeTypeArray, not the displayed placeNameArray; the visible
			// selected item, child 0, then has its text turned white.
			placeName = CommonUtility.placeTypeArray[pos]
					.toString();
			((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private void getLatitudeLongitude() {
		gps = new GPSTracker(SearchByLatiLong.this);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			curLatitude = gps.getLatitude();
			curLongitude = gps.getLongitude();

			System.out.println("curlatitude :" + curLatitude);
			System.out.println("curlongitude :" + curLongitude);

			// round to six decimals; a fixed locale keeps '.' as separator for parseDouble
			DecimalFormat df = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
			// Example: 12.97159874 formats to 12.971599 and parses back to that double; a value
			// that rounds to 12.900000 prints as 12.9 in the hint.
			curLatitude = Double.parseDouble(df.format(curLatitude));
			curLongitude = Double.parseDouble(df.format(curLongitude));

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
