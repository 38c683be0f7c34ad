/*
 * Shows the latitude, longitude and address text of a location, seeded from the serializable
 * "MY_LOCATION" intent extra, and fetches a fresh location whenever the stored one is missing or
 * still a placeholder. setUpGPS reads coordinates from FindGPSCkecker, shows them at once and
 * starts GetLocationAsyntask, whose address comes back through updateData. A connectivity
 * receiver, registered in onCreate and unregistered in onDestroy, reruns setUpGPS when the network
 * comes up. Returning from the location settings screen (request code 1) reruns it too. A banner
 * ad is loaded separately, falling back from Facebook to Google Mobile Ads to StartApp.
 */
package com.mivirel.mobilenumber.compassmap.display;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.mivirel.mobilenumber.compassmap.brocad.FindGPSCkecker;
import com.mivirel.mobilenumber.compassmap.brocad.NetworkUtil;
import com.mivirel.mobilenumber.compassmap.callback.CallSettingEnableLocation;
import com.mivirel.mobilenumber.compassmap.callback.GetLocationAsyntask;
import com.mivirel.mobilenumber.compassmap.callback.UpdateLocation;
import com.mivirel.mobilenumber.compassmap.entities.MyLocation;
import com.mivirel.mobilenumber.compassmap.myutils.CompassUtils;
import com.mivirel.mobilenumber.compassmap.myutils.DialogNotConnected;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * UpdateLocation supplies updateData, which receives the address, and CallSettingEnableLocation
 * supplies settingLocation, which opens the device location settings.
 */
public class InfoLocationActivity extends AppCompatActivity implements UpdateLocation, CallSettingEnableLocation {

    private TextView tvLati, tvLongti, tvLocation;
    private LinearLayout lnTop, lnInfo;
    private ImageView ivBack;
    private double mLatitude, mLongitude;
    private FindGPSCkecker mFindGpsCkecker;
    private MyLocation mMyLocation;
    private GetLocationAsyntask mGetLocationAsyntask;
    private boolean checkInfo;
    /**
     * Kept in a field so onDestroy can unregister the same instance; it stays null only if
     * onCreate did not reach its creation.
     */
    private BroadcastReceiver NetwortRecive;
    private LinearLayout layoutAd;

    /**
     * Requests a Facebook banner first. Its onError starts a Google smart banner, and if that also
     * fails a StartApp Banner is added, so all three fill the same adViewContainer. Exceptions
     * while building either banner are caught and ignored, leaving the container empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The "" + concatenation turns the constant into a String so it can be
                    // compared with the failed ad's placement id; the fallback runs only for this
                    // banner's own placement.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(InfoLocationActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears the container before adding, so the Google banner
                                        // ends up as its only child.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    Banner startAppBanner = new Banner(InfoLocationActivity.this);
                                    // Added without clearing the container, unlike the
                                    // Google-banner path.
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook view is attached only after it loads, so a failed load never
                    // leaves an empty ad view in the layout.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

            adView.loadAd();
        } catch (Exception e) {

        }

    }

    /**
     * Runs a lookup only when there is no location or its text is "Wait..." or empty. Once
     * updateData stores a real address, later connectivity broadcasts and settings returns leave
     * the screen unchanged.
     */
    private void setUpGPS() {
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {
            checkInfo = false;
            // A new task is built on every lookup because an AsyncTask instance can be executed
            // only once.
            mGetLocationAsyntask = new GetLocationAsyntask(this, this);
            // Replaces any incoming location, so updateData writes the address into this fresh
            // object.
            mMyLocation = new MyLocation();
            mFindGpsCkecker = new FindGPSCkecker(InfoLocationActivity.this, this);
            if (mFindGpsCkecker.canGetLocation()) {
                // Get GPS Latitude and Longitude
                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();
                // Format latitude & longitude in degrees
                String[] result = CompassUtils.getFormattedLocationInDegree(mLatitude, mLongitude);
                tvLati.setText(result[0]);
                tvLongti.setText(result[1]);

                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);

                // Execute Asyntask function
                mGetLocationAsyntask.execute(mLatitude, mLongitude);
            } else {
                // With no location available, nothing is shown or fetched; the checker shows its
                // settings alert instead.
                mFindGpsCkecker.showSettingsAlert();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad SDKs are initialised before BannerAdd is called, and setContentView comes before
        // BannerAdd because it looks up adViewContainer.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.screen_info_activity);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        BannerAdd();
        // When the extra is absent this is null: initViews then leaves the text views unset and
        // setUpGPS treats the location as missing.
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");
        // Must follow the extra read, because initViews fills the text views from mMyLocation.
        initViews();

        IntentFilter intentFilter = new IntentFilter();
        // Listens for connectivity changes, so a Wi-Fi or mobile data connection triggers a refresh.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other status, such as not connected, leaves the current values in place.
                int result = NetworkUtil.getConnectivityStatus(InfoLocationActivity.this);
                if (result == NetworkUtil.TYPE_MOBILE || result == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering may deliver the current state
        // right away and start setUpGPS on an already-connected device.
        registerReceiver(NetwortRecive, intentFilter);
        // Shows the offline notice once at start; the receiver above still refreshes when the
        // network comes up later.
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();
        }

    }

    private void initViews() {
        //initial text views per-component
        tvLati = (TextView) findViewById(R.id.info__tv_lati);

        tvLongti = (TextView) findViewById(R.id.info__tv_longti);

        tvLocation = (TextView) findViewById(R.id.info__tv_location);

        if (mMyLocation != null) {
            String[] result = CompassUtils.getFormattedLocationInDegree(
                    mMyLocation.getLatitude(),
                    mMyLocation.getLongitude());
            tvLati.setText(result[0]);
            tvLongti.setText(result[1]);
            tvLocation.setText(mMyLocation.getLocation());
        }

        //initial image button back and its event touch
        ivBack = (ImageView) findViewById(R.id.info__iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's onBackPressed, which already notifies StartApp.
                InfoLocationActivity.this.onBackPressed();
            }
        });

        lnTop = (LinearLayout) findViewById(R.id.linearLayout_top);

        lnInfo = (LinearLayout) findViewById(R.id.info__line);
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity, and StartApp is told about the back press after
        // that.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NetwortRecive != null) {
            unregisterReceiver(NetwortRecive);
        }
    }

    @Override
    public void updateData(String location) {
        // Storing the address in mMyLocation as well makes later setUpGPS calls skip the lookup
        // unless the text is "Wait..." or empty.
        tvLocation.setText(location);
        mMyLocation.setLocation(location);
    }

    // Show Setting

    @Override
    public void settingLocation() {
        Intent i = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 is the value onActivityResult matches to run the GPS setup again.
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return with code 1 reruns setUpGPS, which tests
        // canGetLocation again itself.
        switch (requestCode) {
            case 1:
                setUpGPS();
                break;
        }
    }
}
