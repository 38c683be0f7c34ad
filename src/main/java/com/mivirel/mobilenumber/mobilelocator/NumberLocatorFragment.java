/*
 * Runs a search screen where the user picks a country code from a spinner, types a mobile number
 * and taps search to open DetailsActitity. The spinner listener writes the chosen code, without
 * the plus sign, into the public static country_code_value. The search listener writes the first
 * four characters of the number into the public static mobile and starts DetailsActitity only for
 * 4- or 10-character input; any other length shows an alert instead. onCreate opens a DBAdapters
 * database that stays open until onDestroy closes it. BannerAdd fills the bottom container with a
 * Facebook banner, falling back to a Google banner and then a StartApp banner.
 */
package com.mivirel.mobilenumber.mobilelocator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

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
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class NumberLocatorFragment extends AppCompatActivity {
    /**
     * Set once in onCreate from isConnectingToInternet; the only use is the log line there, so no
     * other behaviour depends on it.
     */
    private static Boolean isInternetPresent;
    /**
     * Spinner labels in display order; CountrySelectListener matches these exact strings, so
     * renaming a label means changing its branch too or that country will stop updating
     * country_code_value.
     */
    private String[] countries = {"+91(India)", "+98(Iran)", "+39(Italy)", "+92(Pakisthan)", "+44(UK)",
            "+57(Columbia)", "+60(Malaysia)", "+64(New Zealand)"};
    private RelativeLayout find_locatioin;
    private DBAdapters ad;
    EditText mobileNumberField;
    Spinner countrySpinner;
    /**
     * Static, so it outlives this activity; SearchClickListener overwrites it with the raw input
     * on every tap, even when the input is rejected.
     */
    public static String mobile;
    /**
     * Holds digits only, such as "44" for "+44(UK)"; stays null until the spinner listener first
     * runs.
     */
    public static String country_code_value = null;
    public byte image[];
    /**
     * Kept so the anonymous ad listeners can reach this activity, where "this" would mean the
     * listener itself.
     */
    AppCompatActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before any layout work, ahead of the StartApp Banner that the ad
        // fallback may create later.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        // ADJUST_PAN shifts the window up to keep the number field visible when the keyboard
        // opens, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.main3_activity);
        activity = this;

        // AD add
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Registers the test device id so Facebook serves test ads on that device.
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        //Back Image Button Finish the Page;
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new BackClickListener());
        // Method for Checking the Network connection.!
        isInternetPresent = isConnectingToInternet();
        // Only logged; the screen and the search work the same whether or not a connection was
        // found.
        if (isInternetPresent) {
            Log.d("State", isInternetPresent + "  executing");
        }
        // Finding the spinner Country Code
        countrySpinner = (Spinner) findViewById(R.id.country_code);
        // The adapter shows countries in array order, so the first entry, "+91(India)", is the
        // initial selection.
        countrySpinner.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_layout, countries));
        countrySpinner.setOnItemSelectedListener(new CountrySelectListener());
        //Find Location of Mobile Number
        find_locatioin = (RelativeLayout) findViewById(R.id.search);
        //Field where you should enter the mobile number
        mobileNumberField = (EditText) findViewById(R.id.mobile_number);
        // Create then open, the same order Outgoing uses; the handle stays open for the activity's
        // life and is released in onDestroy.
        ad = new DBAdapters(NumberLocatorFragment.this);
        ad.createDatabase();
        ad.open();
        //Search  to get the location of the mobile Number
        find_locatioin.setOnClickListener(new SearchClickListener());
        //FB Banner Add
        BannerAdd();
    } // end of OnCreate() method.

    /**
     * Walks every entry from getAllNetworkInfo and returns true at the first one in
     * State.CONNECTED; a missing ConnectivityManager, a null array or no connected entry all give
     * false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //Back Click Listener.
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Ending the activity leads to onDestroy, which closes the database.
            finish();
        }
    }

//..................... Country Select by User..................

    class CountrySelectListener implements AdapterView.OnItemSelectedListener {

        /**
         * Compares the selected item's text, not pos, against each label; a label with no branch
         * leaves the previous code in place. Example: choosing "+60(Malaysia)" sets
         * country_code_value to "60".
         */
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int pos, long id) {
            if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+91(India)")) {
                country_code_value = "91";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+98(Iran)")) {
                country_code_value = "98";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+39(Italy)")) {
                country_code_value = "39";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+92(Pakisthan)")) {
                country_code_value = "92";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+44(UK)")) {
                country_code_value = "44";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+57(Columbia)")) {
                country_code_value = "57";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+60(Malaysia)")) {
                country_code_value = "60";
            } else if (countrySpinner.getSelectedItem().toString()
                    .equalsIgnoreCase("+64(New Zealand)")) {
                country_code_value = "64";
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    //End CountrySelect..............................................................

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Built before validation but started only on the 4- or 10-character path.
            Intent intent = new Intent(NumberLocatorFragment.this, DetailsActitity.class);
            mobile = mobileNumberField.getText().toString();
            // Length counts characters, not digits, so letters or a plus sign pass too. Example:
            // "9876543210" has 10 characters and becomes "9876"; "9876" passes unchanged; "98765"
            // falls to the alert branch.
            if (mobile.length() == 4 || mobile.length() == 10) {
                if (mobile.length() == 10) {
                    mobile = mobile.substring(0, 4);
                    Log.d("mobile", mobile);
                }
                startActivity(intent);
            } else if (mobile.length() > 4 && mobile.length() < 10) {
                // set title
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                // 5 to 9 characters; the three alert branches differ only in their listener class
                // and together cover every length except 4 and 10.
                alertDialogBuilder.setTitle("Confirm");
                alertDialogBuilder.setMessage("Please enter a valid mobile Number");
                alertDialogBuilder.setPositiveButton("OK", new PartialNumberDialogListener());
                alertDialogBuilder.create().show();
            } else if (mobile.length() < 4) {
                // set title
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                alertDialogBuilder.setTitle("Confirm");
                alertDialogBuilder.setMessage("Please enter a valid mobile Number");
                alertDialogBuilder.setPositiveButton("OK", new ShortNumberDialogListener());
                alertDialogBuilder.create().show();
            } else if (mobile.length() > 10) {
                // set title
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NumberLocatorFragment.this);
                alertDialogBuilder.setTitle("Confirm");
                alertDialogBuilder.setMessage("Please enter a valid mobile Number");
                alertDialogBuilder.setPositiveButton("OK", new LongNumberDialogListener());
                alertDialogBuilder.create().show();
            }
        }

        /**
         * Each of these three listeners only cancels its dialog, so the user stays on the form
         * with the input kept.
         */
        class PartialNumberDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class ShortNumberDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }

        class LongNumberDialogListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        }
    }

    /**
     * Tries the Facebook banner first; on its error a Google banner is requested, and if that
     * fails a StartApp banner is added to the same container.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        // The placement id comes from CommonUtilities; BANNER_HEIGHT_50 is a fixed 50dp-high
        // banner.
        final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onError(Ad ad, AdError adError) {
                // Appending "" turns the constant into a String for equals, so the fallback runs
                // only for errors from this placement.
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME+"")) {
                    // Built with the saved activity field because "this" here is the Facebook
                    // listener.
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                    // Registers the Google test device so that device receives test ads.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                             @SuppressWarnings("deprecation")
                                             @Override
                                             public void onAdLoaded() {
                                                 super.onAdLoaded();
                                                 try {
                                                     // Clears the container first so the Google banner is
                                                     // its only child; any exception while swapping views
                                                     // is printed rather than thrown.
                                                     RL_BannerAd.removeAllViews();
                                                     RL_BannerAd.addView(adView);
                                                 } catch (Exception e1) {
                                                     e1.printStackTrace();
                                                 }
                                             }
                                             @Override
                                             public void onAdFailedToLoad(int i) {
                                                 super.onAdFailedToLoad(i);
                                                 // Last fallback: a StartApp banner is added to the
                                                 // container when the Google request fails.
                                                 Banner startAppAd = new Banner(NumberLocatorFragment.this);
                                                 RL_BannerAd.addView(startAppAd);
                                             }
                                         }
                    );
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On Facebook success the banner is added directly, and the Google and StartApp
                // paths never run.
                RL_BannerAd.addView(adView);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onAdClicked(Ad ad) {
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onLoggingImpression(Ad ad) {}
            });
        // Starts the request asynchronously; the listener above decides which banner ends up
        // shown.
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database handle opened in onCreate.
        ad.close();
    }
}
