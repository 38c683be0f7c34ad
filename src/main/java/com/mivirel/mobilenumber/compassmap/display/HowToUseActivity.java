/*
 * Shows a static how-to screen with a back button and a banner that tries three ad networks in
 * turn. A Facebook banner is requested first and added to the container only once it loads. If it
 * fails for this placement, an AdMob smart banner is requested and replaces any views in the
 * container when it loads. If that fails too, a StartApp banner is added. Back, from the button or
 * the system key, finishes the screen and passes the event to StartApp.
 */
package com.mivirel.mobilenumber.compassmap.display;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class HowToUseActivity extends AppCompatActivity {
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.screen_note_activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        // Runs after setContentView because it looks up adViewContainer in this layout.
        BannerAdd();

        ivBack = (ImageView) findViewById(R.id.iv_note__back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void BannerAdd() {
        try {
            // Declared final so the ad listeners, which run later, can add views to it.
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            // The Facebook view is added only after it loads, so on failure the container stays
            // empty until a fallback fills it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    BannerContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only errors for this placement start the AdMob fallback; the id is compared
                    // as text.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                        try {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(HowToUseActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);

                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears whatever the container already holds before the
                                        // AdMob view goes in, so this path leaves a single banner.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    // Last fallback: a StartApp banner is added without clearing
                                    // the container first.
                                    Banner startAppBanner = new Banner(HowToUseActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Any exception while setting up the banner is dropped, and the screen shows no ad.
            adView.loadAd();
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then StartApp is given the back event.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }

}
