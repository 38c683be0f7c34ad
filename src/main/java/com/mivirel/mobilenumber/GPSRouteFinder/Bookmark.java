/*
 * Screen that lists saved place names from DataBase, lets the user add one from a text field, and
 * clears all of them after a confirmation dialog. Each change opens the database, writes, re-reads
 * getAllPlaces, builds a new BookmarkAdapter on the fresh list and sets it on the RecyclerView.
 * The Clear button and the list are shown only while the list is non-empty. onCreate also starts
 * the StartApp and Facebook SDKs and places a banner that falls back through three ad libraries.
 */
package com.mivirel.mobilenumber.GPSRouteFinder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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

import java.util.List;

public class Bookmark extends AppCompatActivity {

    EditText editplace;
    Button save, clear;
    /**
     * Current list of places. The adapter keeps this same list object, so single deletes made
     * there also shrink it. Save and clear replace it with a freshly read list.
     */
    List<BookmarkModel> names;
    BookmarkAdapter adapter;
    RecyclerView bookmarkList;
    RelativeLayout bakk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started here because later code creates StartApp Banner views and calls
        // StartAppAd.onBackPressed.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);

        setContentView(R.layout.bookmark_activity);


        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        AddOptimization op = new AddOptimization(Bookmark.this);
        op.loadADAudiounce();


        // Views are looked up only after setContentView, since findViewById searches the layout
        // just set.
        bakk = (RelativeLayout) findViewById(R.id.bakk);
        editplace = (EditText) findViewById(R.id.editplace);
        save = (Button) findViewById(R.id.save);
        clear = (Button) findViewById(R.id.clear);

        bookmarkList = (RecyclerView) findViewById(R.id.lst);

        bakk.setOnClickListener(new BackClickListener());


        // On the first load, an empty result hides both the Clear button and the list, the same
        // rule that save and clear apply later.
        DataBase db = new DataBase(Bookmark.this);
        db.open();
        names = db.getAllPlaces();
        if (names.size() == 0) {
            clear.setVisibility(View.GONE);
            bookmarkList.setVisibility(View.GONE);
        } else {
            clear.setVisibility(View.VISIBLE);
            bookmarkList.setVisibility(View.VISIBLE);
        }
        // The places are already held in names, so the connection can be closed before the adapter
        // is built.
        db.close();


        adapter = new BookmarkAdapter(names, Bookmark.this);
        // A grid with a span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager mManager = new GridLayoutManager(Bookmark.this, 1);
        bookmarkList.setLayoutManager(mManager);
        bookmarkList.setAdapter(adapter);


        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Save_Btn();
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Clear_Btn();

            }
        });

        //Call Banner Add Function
        BannerAdd();

    }


    /**
     * Tries an Audience Network banner first. If that fails for the home placement, it tries an
     * AdMob smart banner, and if that also fails, it adds a StartApp Banner. Whichever one loads
     * is placed in adViewContainer.
     */
    private void BannerAdd() {
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView adView;
        // Instantiate an AdView view
        adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);

        adView.setAdListener(new AdListener() {

            @Override
            public void onLoggingImpression(Ad arg0) {

            }

            @Override
            public void onError(Ad paramAd, AdError paramAdError) {

                // Only acts when the failing ad is the home banner placement. Prepending "" turns
                // the constant into a String for equals.
                if ((paramAd.getPlacementId()).equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                    // Ad loading error action

                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(Bookmark.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                    // The request is marked with the test device id, so this device receives test
                    // ads.
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            try {
                                // Anything already in the container is removed first, so the AdMob
                                // banner is its only child.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(final int errorCode) {
                            super.onAdFailedToLoad(errorCode);

                            // Last fallback: the StartApp banner is appended without clearing the
                            // container.
                            Banner startAppBanner = new Banner(Bookmark.this);
                            RL_BannerAd.addView(startAppBanner);

                        }
                    });
                }
            }

            // The Audience Network banner is added only once it has loaded, so the container stays
            // empty until then.
            @Override
            public void onAdLoaded(final Ad ad) {
                // Ad successfully loaded
                RL_BannerAd.addView(adView);
            }

            @Override
            public void onAdClicked(Ad paramAd) {

            }

        });
        // Request an ad
        adView.loadAd();

    }


    /**
     * Rejects only zero-length text, so text made only of spaces is still saved. After inserting,
     * it re-reads every place, so the shown list matches what the database holds.
     */
    private void Save_Btn() {
        if (editplace.getText().toString().isEmpty()) {
            Toast.makeText(Bookmark.this, "Enter Place or City..", Toast.LENGTH_LONG).show();
        } else {
            DataBase db = new DataBase(Bookmark.this);
            db.open();
            db.InsertPlace(editplace.getText().toString());
            db.close();

            // The field is emptied right after the insert, ready for the next place.
            editplace.setText("");


            db.open();
            names = db.getAllPlaces();
            db.close();
            // A new adapter is set instead of notifying the old one, because names now refers to a
            // new list object.
            adapter = new BookmarkAdapter(
                    names, Bookmark.this);
            bookmarkList.setAdapter(adapter);

            if (names.size() == 0) {
                clear.setVisibility(View.GONE);
                bookmarkList.setVisibility(View.GONE);
            } else {
                clear.setVisibility(View.VISIBLE);
                bookmarkList.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Uses names, which already reflects single deletes made through the adapter, so after
     * deleting every row one by one this shows the toast instead of the dialog.
     */
    private void Clear_Btn() {
        if (names.size() == 0) {
            Toast.makeText(Bookmark.this, "No data in List", Toast.LENGTH_SHORT).show();
        } else {
            new AlertDialog.Builder(Bookmark.this)
                    .setTitle("Clear All Bookmarks")
                    .setMessage("Do you  want to clear the bookmark list?")
                    .setIcon(android.R.drawable.ic_delete)
                    .setPositiveButton(android.R.string.yes, new ClearConfirmListener())
                    .setNegativeButton(android.R.string.no, null).show();
        }
    }

    /**
     * Runs on Yes: deletes every place, re-reads the now empty list, hides the list and the Clear
     * button, then confirms with a toast.
     */
    class ClearConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {

            DataBase db = new DataBase(Bookmark.this);
            db.open();
            db.deleteAllPlaces();
            db.close();

            // Re-reading rather than emptying the list locally keeps the screen in step with the
            // database.
            db.open();
            names = db.getAllPlaces();
            db.close();
            adapter = new BookmarkAdapter(
                    names, Bookmark.this);
            bookmarkList.setAdapter(adapter);

            if (names.size() == 0) {
                clear.setVisibility(View.GONE);
                bookmarkList.setVisibility(View.GONE);
            } else {
                clear.setVisibility(View.VISIBLE);
                bookmarkList.setVisibility(View.VISIBLE);
            }

            Toast.makeText(Bookmark.this, "Data Cleared", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first, then StartApp's back-press hook.
        super.onBackPressed();


        StartAppAd.onBackPressed(this);

    }

    /**
     * The on-screen back view goes through onBackPressed, so it behaves exactly like the system
     * back key.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // onBackPressed already calls StartAppAd.onBackPressed.
            onBackPressed();
        }
    }
}
