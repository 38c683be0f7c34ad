/*
 * Shows one chosen place and how far it is from the user by car and on foot. onCreate reads the
 * place's name, vicinity and the current and destination coordinates from the MapPref preferences,
 * fills in the name and address, and sends a driving Distance Matrix request. The driving callback
 * fills the driving distance and duration, then always sends the walking request. The walking
 * callback fills the walking pair, so the two requests run strictly one after the other. Two
 * buttons open RouteActivity and ReviewActivity, and a banner is loaded with a Facebook, then
 * AdMob, then StartApp fallback.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.NearPlace.jsonparser.JSONParser;
import com.mivirel.mobilenumber.NearPlace.utility.AsyncRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceDetail extends Activity implements View.OnClickListener {

	private static final String PREF_NAME = "MapPref";
	TextView tv_placeName, tv_address, tv_driveDist,tv_walkDist,tv_driveDur,tv_walkDur;	
	Button btn_route, btn_review;
	SharedPreferences spref;
	/**
	 * Holds the URL of the request in flight; the driving callback overwrites it with the walking
	 * URL.
	 */
	String WEB_API;
	
	String placeName,vacinity;
	/**
	 * json_obj and srchPlace_data are shared by both callbacks; each callback replaces them before
	 * use, so no value carries over between the driving and walking results.
	 */
	JSONObject json_obj;
	JSONArray json_arr;
	SearchPlaceDM srchPlace_data;
	public int countAd=0;
	/*
	 * Perameter for send Current Latitude & Longitude
	 */
	double curLatitude,curLongitude;
	
	/*
	 * Perameter for Destination Latitude & Longitude
	 */
	double destLatitude,destLongitude;

	JSONParser json_parser = new JSONParser();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        // Initialize StartAppSDK
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.place_detail);
        FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
        // add test device 
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
		AddOptimization.loadADAudiounce();
        BannerAdd();
		
		tv_placeName = (TextView) findViewById(R.id.tv_placeName);		
		tv_driveDist = (TextView) findViewById(R.id.tv_driveDist);
		tv_walkDist = (TextView) findViewById(R.id.tv_walkDist);
		tv_driveDur = (TextView) findViewById(R.id.tv_driveDur);
		tv_walkDur = (TextView) findViewById(R.id.tv_walkDur);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		btn_review = (Button) findViewById(R.id.btn_review);
		btn_route = (Button) findViewById(R.id.btn_route);
		
		try {
			countAd=CommonUtility.GetStoreAdCountValue(PlaceDetail.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		
		btn_review.setOnClickListener(PlaceDetail.this);
		btn_route.setOnClickListener(PlaceDetail.this);
		
		// Keys nm, vct, clat, clng, dlat and dlng must already be stored. The coordinates must
		// hold numbers, because the "" default or any non-numeric text makes parseDouble throw
		// NumberFormatException, which is not caught here.
		placeName = spref.getString("nm", "");
		vacinity = spref.getString("vct", "");		
		curLatitude = Double.parseDouble(spref.getString("clat", ""));
		curLongitude = Double.parseDouble(spref.getString("clng", ""));
  		
  		destLatitude = Double.parseDouble(spref.getString("dlat", ""));
  		destLongitude = Double.parseDouble(spref.getString("dlng", ""));
  		
		tv_placeName.setText(placeName);
		tv_address.setText(vacinity);
	
		//Make Web API
		WEB_API = "https://maps.googleapis.com/maps/api/distancematrix/json?origins="+ curLatitude + "," + curLongitude +"&destinations="+ destLatitude + "," + destLongitude +"&mode=driving&sensor=false";
		// Coordinates enter the URL in Double's string form, e.g. 12.5 and 77.25 give
		// origins=12.5,77.25; the response arrives in getDrivingDist.
		new AsyncRequest(this, "GET", getDrivingDist).execute(WEB_API);
		
	}

	//For Findout Distance
	AsyncRequest.OnAsyncRequestComplete getDrivingDist = new AsyncRequest.OnAsyncRequestComplete() {
		
		@Override
		public void asyncResponse(String response) {
			
			try {				

				// A null response skips parsing but still falls through to the walking request
				// below.
				if(response!=null){
					
					srchPlace_data = new SearchPlaceDM();
					
					json_obj = new JSONObject(response);
					srchPlace_data.setStatus(json_obj.getString(String.valueOf(SearchPlaceDM.Distance_Tag.status)));
									
					// Only status "OK" is used; any other status shows a toast and leaves the
					// driving views as they were.
					if (srchPlace_data.getStatus().equals("OK")) {
						srchPlace_data = new SearchPlaceDM();
						// getDistance reads rows[0].elements[0] and takes the "text" of its
						// distance and duration. It swallows its own errors, so a missing field
						// leaves the remaining values unset rather than reaching the catch below.
						srchPlace_data.getDistance(json_obj);						
						tv_driveDist.setText(srchPlace_data.getDistance());
						tv_driveDur.setText(srchPlace_data.getDuration());												
					}else {
						Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
					}	
					
				}			
			} catch (Exception e) {
				// Reached when the body is not valid JSON or has no status field.
				Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
			}
			
			//Make Web API
			WEB_API = "https://maps.googleapis.com/maps/api/distancematrix/json?origins="+ curLatitude + "," + curLongitude +"&destinations="+ destLatitude + "," + destLongitude +"&mode=walking&sensor=false";
			// Sent only from here, after the driving result is handled, so both callbacks use
			// json_obj, srchPlace_data and WEB_API without overlapping.
			new AsyncRequest(PlaceDetail.this, "GET", getWalkDist).execute(WEB_API);				
		}
	};
	
	//For Find WalkDistance
	AsyncRequest.OnAsyncRequestComplete getWalkDist = new AsyncRequest.OnAsyncRequestComplete() {
		
		@Override
		public void asyncResponse(String response) {
			
			try {
				
				// Same handling as the driving result, but for the walking pair of views; a null
				// response does nothing.
				if(response!=null){					
					
					json_obj = new JSONObject(response);
					// A fresh model for the status, so this works even when the driving callback
					// never created one.
					srchPlace_data = new SearchPlaceDM();
					srchPlace_data.setStatus(json_obj.getString(String.valueOf(SearchPlaceDM.Distance_Tag.status)));
									
					if (srchPlace_data.getStatus().equals("OK")) {
						srchPlace_data = new SearchPlaceDM();
						srchPlace_data.getDistance(json_obj);						
						tv_walkDist.setText(srchPlace_data.getDistance());
						tv_walkDur.setText(srchPlace_data.getDuration());												
					}else {
						Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
					}	
					
				}
				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
			}
						
		}
	};
	
	@Override
	public void onClick(View v) {
		
		// Buttons are told apart by view id; other ids are ignored.
		switch (v.getId()) {
		
		case R.id.btn_route:
			startActivity(new Intent(PlaceDetail.this, RouteActivity.class));
			break;
			
		case R.id.btn_review:
			startActivity(new Intent(PlaceDetail.this, ReviewActivity.class));
			break;
			
		default:
			break;
		}
		
	}
/**
 * Same three-step banner fallback as in PlaceByCategory: Facebook, then AdMob if the Facebook
 * placement errors, then StartApp if AdMob fails; setup exceptions are swallowed.
 */
private void BannerAdd(){
		
		try {
			final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(PlaceDetail.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
			
			adView.setAdListener(new AdListener() {
				
				@Override
				public void onLoggingImpression(Ad ad) {}
				
				@Override
				public void onError(Ad adss, AdError adError) {
					// The "" + prefix turns the placement constant into a String so it can be
					// compared with getPlacementId().
					if (adss.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
						try {
							final com.google.android.gms.ads.AdView adView;
							adView = new com.google.android.gms.ads.AdView(PlaceDetail.this);
							adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
							adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
							
							final AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
							adView.loadAd(adRequest);

							adView.setAdListener(new com.google.android.gms.ads.AdListener() {
								
								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
									try {	
										// The AdMob banner replaces anything already in the
										// container.
										BannerContainer.removeAllViews();
										BannerContainer.addView(adView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onAdFailedToLoad(int errorCode) {
									super.onAdFailedToLoad(errorCode);
									Banner startAppBanner = new Banner(PlaceDetail.this);
									// The StartApp banner is added without clearing the container
									// first.
									BannerContainer.addView(startAppBanner);
								}
							});
						} catch (Exception e) {
						}
					}
				}
				
				@Override
				public void onAdLoaded(Ad ad) {
					// Added only after loading, so a failed Facebook load leaves the container for
					// the fallbacks.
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
