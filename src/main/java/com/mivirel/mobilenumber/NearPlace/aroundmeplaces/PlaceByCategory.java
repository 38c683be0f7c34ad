/*
 * Lets the user search places by a keyword in a named city. On tap the keyword is URL-encoded. If
 * a city was typed, both are saved to the MapPref preferences with a "latlng" flag of true and a
 * "schk" mode of "city", and PlaceList is started. An empty city only shows an alert. Meanwhile a
 * banner is loaded with fallbacks: a Facebook banner first, an AdMob smart banner if that errors,
 * and a StartApp banner if AdMob fails too.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class PlaceByCategory extends Activity {
	
	private static final String PREF_NAME = "MapPref";
	EditText et_keyword;
	Button btn_keywordSearch;
	String cityName;
	String placeName;
	EditText et_bykeyCity;
	SharedPreferences spref;
	/**
	 * Read once in onCreate from the stored ad count; stays 0 if that lookup throws.
	 */
	public int countAd=0;
	CommonUtility utility = new CommonUtility();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		  // Initialize StartAppSDK
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.place_bycate);
        FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
        // add test device 
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
		AddOptimization.loadADAudiounce();
        // Must run after setContentView, since it looks up adViewContainer in the inflated layout.
        BannerAdd();
		
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		et_bykeyCity = (EditText) findViewById(R.id.et_bykeyCity);
		btn_keywordSearch = (Button) findViewById(R.id.btn_keywordSearch);
		
		// The same file name is read back by the other screens of this feature.
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		try {
			countAd=CommonUtility.GetStoreAdCountValue(PlaceByCategory.this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btn_keywordSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				placeName = et_keyword.getText().toString();
				// The keyword is URL-encoded (a space becomes %20, '&' %26) so it can be placed
				// straight into a request URL.
				placeName = Uri.encode(placeName);
				
				cityName = et_bykeyCity.getText().toString();
				// Only the city is required; the keyword may be left empty and is stored as typed
				// after encoding.
				if (cityName.length()>0) {
					SharedPreferences.Editor editor = spref.edit();
					editor.putString("pnm", placeName);
					editor.putString("addr", cityName);
					editor.putBoolean("latlng", true);
					editor.putString("schk", "city");
					// commit() writes synchronously, so the four values are saved before PlaceList
					// is started on the next line.
					editor.commit();
					
					startActivity(new Intent(PlaceByCategory.this,PlaceList.class));
				
				}else {					
					utility.alertDialog(PlaceByCategory.this, "Alert", "Please Enter City Name");					
				}
			}
		});
	}
	
	/**
	 * Adds a banner to adViewContainer, trying three ad networks in turn; any exception while
	 * setting up is swallowed.
	 */
	private void BannerAdd(){
		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(PlaceByCategory.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			
			adView.setAdListener(new AdListener() {
				
				@Override
				public void onLoggingImpression(Ad ad) {}
				
				@Override
				public void onError(Ad adss, AdError adError) {
					// Falls back only when the failing ad is the BG_BANNER_ON_HOME placement; the
					// "" + prefix turns the constant into a String for the comparison.
					if (adss.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							final com.google.android.gms.ads.AdView adView;
							adView = new com.google.android.gms.ads.AdView(PlaceByCategory.this);
							adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
							
							final AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
							adView.loadAd(adRequest);

							adView.setAdListener(new com.google.android.gms.ads.AdListener() {
								
								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
									try {	
										// Clears the container first so the AdMob banner replaces
										// anything already in it.
										BannerContainer.removeAllViews();
										BannerContainer.addView(adView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									// When AdMob fails as well, a StartApp banner is added;
									// nothing is removed first.
									Banner startAppBanner = new Banner(PlaceByCategory.this);
									BannerContainer.addView(startAppBanner);
								}
							});
						} catch (Exception e) {
						}
					}
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					// The Facebook banner is added only once it has loaded, so a failed load
					// leaves the container free for a fallback.
					BannerContainer.addView(adView);
				}
				
				@Override
				public void onAdClicked(Ad ad) {}
			});
			adView.loadAd();
		} catch (Exception e) {
		}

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
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // StartApp is told of the back press after the activity's own handling.
        StartAppAd.onBackPressed(this);
    }
}
