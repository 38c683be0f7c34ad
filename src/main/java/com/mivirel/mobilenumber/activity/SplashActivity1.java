/*
 * Ad splash shown between SplashActivity and StarterActivity. Online, it loads a Facebook
 * interstitial and shows it as soon as it loads. If Facebook reports an error, displayAdMobInAd
 * loads an AdMob interstitial instead, which is also shown on load. Closing that ad, or its
 * failing to load, calls callHome. callHome opens StarterActivity after 100 ms and finishes this
 * screen. Offline, callHome runs at once. The AdMob ad is kept in a static field so the static
 * displayInterstitial can reach it.
 */
package com.mivirel.mobilenumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.mivirel.mobilenumber.exit.services.ConnectionDetector;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SplashActivity1 extends Activity
{
    /**
     * Set by displayAdMobInAd and read by the static displayInterstitial, which is why it is
     * static.
     */
    private static InterstitialAd interstitial;
    ConnectionDetector cd;
    com.facebook.ads.InterstitialAd interstitialAd;

    public void callHome() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent iScreen = new Intent(SplashActivity1.this, StarterActivity.class);
                startActivity(iScreen);
                SplashActivity1.this.finish();
                overridePendingTransition(R.anim.right_in,
                        R.anim.left_out);
            }
        }, 100);
    }



    public void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, CommonUtilities.BG_Intertitial_KEY);

        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only dismissal moves on, because a loaded ad is shown at once and the user must
                // close it first.
                callHome();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Log.e("FB","Add Error");
                Log.e("FB",""+adError.getErrorMessage());
                // A Facebook failure hands the slot to AdMob instead of moving on directly.
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
                Log.e("FB","Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, false);
        setContentView(R.layout.splash_activity);
        StartAppSDK.init(this, CommonUtilities.startAppKey, false);

        // Turns off StartApp's own splash so it does not show on top of this screen.
        StartAppAd.disableSplash();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        Display getOrient = getWindowManager().getDefaultDisplay();
        int width = getOrient.getWidth();
        ProgressBar progress = (ProgressBar) findViewById(R.id.Progress_status_text);
        progress.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(width * 8 / 100, width * 8 / 100);
        try {

            cd = new ConnectionDetector(this);
            // With no connection no ad is requested, and the app goes straight on to
            // StarterActivity.
            if (cd.isConnectingToInternet()) {
                loadInterstitialAd();
            } else
            {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void displayAdMobInAd()
    {
        try {
            interstitial = new InterstitialAd(SplashActivity1.this);
            interstitial.setAdUnitId(CommonUtilities.AM_INTERTITIAL);
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();

        }
        AdRequest adRequest1 = new AdRequest.Builder()
                .addTestDevice(CommonUtilities.TestDeviceID)
                .build();

        interstitial.loadAd(adRequest1);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the AdMob ad is one of the two ways this path reaches StarterActivity.
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try {
                    StartAppAd.disableSplash();
                }catch (Exception e)
                {e.printStackTrace();}
                // A failed AdMob load still moves on, so a missing ad never leaves the user stuck
                // on this screen.
                callHome();
                Log.e("AM","Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM","Add Loaded");
                // The ad is shown as soon as it loads, with no extra wait.
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }


    /**
     * Shows the AdMob ad only if isLoaded reports true; any exception, such as when interstitial
     * was never created, is ignored.
     */
    public static void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }catch (Exception e){

        }
    }

}
