/*
 * Lets the user search for places of a chosen type inside a city whose name is typed in. onCreate
 * initialises the ad SDKs, shows a banner through a Facebook, AdMob and StartApp fallback chain,
 * fills the place-type spinner and wires the search button. The spinner listener keeps the
 * selected type in placeName. A click with a non-empty city name writes the type and city to the
 * private MapPref preferences and starts PlaceList, while an empty name only shows an alert.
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
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class WithinCity extends Activity {

	Button btn_citySearch;
	EditText et_city;
	Spinner spnr_citytypes;
	/**
	 * placeName and cityName carry the spinner selection and the field text into the click
	 * handler.
	 */
	String placeName, cityName, latitude, longitude;
	SharedPreferences spref;
	private static final String PREF_NAME = "MapPref";
	private int countAd = 0;

	/**
	 * This instance is used only for the alert dialog, while the other helpers are called
	 * statically on the class.
	 */
	CommonUtility utility = new CommonUtility();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, CommonUtilities.startAppKey,true);
		setContentView(R.layout.within_city);

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

		new AddOptimization(WithinCity.this);
		AddOptimization.loadADAudiounce();


		BannerAdd();

		et_city = (EditText) findViewById(R.id.et_city);
		spnr_citytypes = (Spinner) findViewById(R.id.spnr_citytypes);
		btn_citySearch = (Button) findViewById(R.id.btn_citySearch);


		// A failing read prints the stack trace and leaves countAd at 0.
		try {
			countAd = CommonUtility.GetStoreAdCountValue(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// preferences for map to store value
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

		// The spinner lists placeNameArray, but the listener reads placeTypeArray at the same
		// position, so placeTypeArray needs an entry for each displayed name, in the same order.
		spnr_citytypes.setOnItemSelectedListener(PlaceSpinner);

		spnr_citytypes
				.setAdapter(new ArrayAdapter(WithinCity.this,
						android.R.layout.simple_spinner_item,
						CommonUtility.placeNameArray));

		btn_citySearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cityName = et_city.getText().toString();

				// Any non-empty text passes, even spaces only; an empty field shows the alert and
				// nothing is stored or started.
				if (cityName.length() > 0) {
					SharedPreferences.Editor editor = spref.edit();
					editor.putString("pnm", placeName);
					editor.putString("addr", cityName);
					// latlng true and schk city mark a city-name search, unlike the coordinate
					// screen's false and list; no lat or lng keys are written here, so values from
					// an earlier coordinate search stay in the preferences.
					editor.putBoolean("latlng", true);
					editor.putString("schk", "city");

					// commit is synchronous, so PlaceList starts only after the values are stored.
					editor.commit();

					Intent details = new Intent(WithinCity.this,
							PlaceList.class);
					startActivity(details);
				} else {
					utility.alertDialog(
							WithinCity.this, "Alert", "Please Enter City Name");
				}
			}
		});
	}

	/**
	 * Builds the banner chain: a Facebook banner first, an AdMob smart banner after a Facebook
	 * error for this placement, and a StartApp banner if AdMob fails. Exceptions during setup are
	 * swallowed.
	 */
	private void BannerAdd() {

		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

				AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

				adView.setAdListener(new AdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {

							try {
								com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(WithinCity.this);


								adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
								adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
								AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
								adView.loadAd(adRequest);

								adView.setAdListener(new com.google.android.gms.ads.AdListener() {
									@Override
									public void onAdLoaded() {
										super.onAdLoaded();
										try {
											// The container is cleared so only the AdMob banner
											// remains.
											BannerContainer.removeAllViews();
											BannerContainer.addView(adView);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onAdFailedToLoad(int err) {
										super.onAdFailedToLoad(err);
										Banner startAppBanner = new Banner(WithinCity.this);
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
							// The Facebook view enters the container only after it has loaded.
							BannerContainer.addView(adView);
					}

					@Override
					public void onAdClicked(Ad ad) {
					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}

				});
				// Starts the Facebook request once the listener is attached, so all its callbacks
				// are received.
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
	private AdapterView.OnItemSelectedListener PlaceSpinner = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
								   int pos, long id) {
			// The position indexes placeTypeArray, and the text of the visible selection is turned
			// white.
			placeName = CommonUtility.placeTypeArray[pos]
					.toString();
			System.out.println("placetype :" + placeName);
			((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the standard back handling, StartApp is also notified of the back press.
		StartAppAd.onBackPressed(this);
	}
}
