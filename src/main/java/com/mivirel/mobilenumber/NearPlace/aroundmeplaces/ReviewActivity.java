/*
 * Shows the written reviews of one place. onCreate reads a place reference saved under "ref" in
 * the "MapPref" preferences, builds a Places details URL from it and sends a GET through
 * AsyncRequest. The getReview callback turns the "reviews" array into SearchPlaceDM items and
 * hands them to a ReviewListAdatper on the list view. Before the request starts, onCreate
 * initialises the StartApp and Facebook SDKs and the audience helper, then starts a banner chain
 * that falls from Facebook to AdMob to StartApp. The callback depends on lv_reviewList, which
 * onCreate assigns before it starts the request.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;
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
import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.NearPlace.adapter.ReviewListAdatper;
import com.mivirel.mobilenumber.NearPlace.jsonparser.JSONParser;
import com.mivirel.mobilenumber.NearPlace.utility.AsyncRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewActivity extends Activity {

    /**
     * Private preferences file that holds the place reference read in onCreate.
     */
    private static final String PREF_NAME = "MapPref";
    String WEB_API;
    String reference;

    ListView lv_reviewList;
    ArrayList<SearchPlaceDM> arr_refData;

    ReviewListAdatper review_adapter;

    SearchPlaceDM srchPlace_data;
    SharedPreferences spref;
    JSONParser json_parser = new JSONParser();
    CommonUtility utility = new CommonUtility();
    JSONObject json_obj;
    JSONArray json_arr;

    /**
     * Loaded from CommonUtility.GetStoreAdCountValue in onCreate and stays 0 if that call throws;
     * nothing else in this class reads it.
     */
    private int countAd = 0;
    /**
     * Completion callback for the details request: it gets the raw response body, and a null body
     * is ignored, so the list keeps whatever adapter it had.
     */
    AsyncRequest.OnAsyncRequestComplete getReview = new AsyncRequest.OnAsyncRequestComplete() {
        @Override
        public void asyncResponse(String response) {
            if (response != null) {
                try {
                    // A new list is made for each response, so reviews from an earlier response
                    // are not kept.
                    arr_refData = new ArrayList<>();
                    json_obj = new JSONObject(response);
                    // If the body has no "result" object, result_obj is null, the next call
                    // throws, and the catch below shows the "Data not Found" toast.
                    JSONObject result_obj = json_obj.optJSONObject("result");
                    System.out.println("result obj :" + result_obj);

                    // The "reviews" array is optional: when it is missing, the else branch shows
                    // an alert instead of filling the list.
                    json_arr = result_obj.optJSONArray("reviews");

                    if (json_arr != null) {
                        for (int i = 0; i < json_arr.length(); i++) {
                            // json_obj is reused for each review element and overwrites the
                            // whole-response object, which is not needed after "result" has been
                            // read.
                            json_obj = json_arr.getJSONObject(i);

                            srchPlace_data = new SearchPlaceDM();
                            // author_name and text are read with optString and become empty strings
                            // when missing.
                            srchPlace_data.setAuthorName(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.author_name)));

                            System.out.println("auther name :" + srchPlace_data.getAuthorName());

                            srchPlace_data.setRText(json_obj.optString(String.valueOf(SearchPlaceDM.Review_Tag.text)));

                            System.out.println("reference text :" + srchPlace_data.getRText());

                            arr_refData.add(srchPlace_data);
                        }

                    } else
                        utility.alertDialog(ReviewActivity.this, "No", "Review Found");

                    // The adapter is set only when at least one review was parsed. An empty
                    // "reviews" array leaves the list without an adapter and shows no alert,
                    // because the alert only covers a missing array.
                    if (arr_refData.size() > 0) {

                        review_adapter = new ReviewListAdatper(ReviewActivity.this, arr_refData);
                        lv_reviewList.setAdapter(review_adapter);

                    }

                } catch (Exception e) {
                    // Any parse failure ends here, including a body that is not JSON or a missing
                    // "result". Reviews parsed before the failure are never shown, because the
                    // adapter is set only after the loop.
                    Toast.makeText(getApplicationContext(), "Data not Found", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.review_activity);

        // The Facebook SDK is initialised and the test device registered before BannerAdd requests
        // a Facebook banner.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();


        BannerAdd();




        // This must be assigned before the request starts, because the getReview callback sets its
        // adapter.
        lv_reviewList = (ListView) findViewById(R.id.lv_reviewList);

        try {
            // On failure the stack trace is printed and countAd stays 0.
            countAd = CommonUtility.GetStoreAdCountValue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // If no reference was saved, the empty default is used and the request is still sent with
        // an empty reference.
        reference = spref.getString("ref", "");

        // The reference is concatenated as-is, with no URL encoding.
        WEB_API = "https://maps.googleapis.com/maps/api/place/details/json?reference=" + reference + "&sensor=true&key=YOUR_API_KEY";


        new AsyncRequest(this, "GET", getReview).execute(WEB_API);


    }

    /**
     * Tries a Facebook banner first. If it errors for this placement, an AdMob smart banner is
     * loaded; if that fails too, a StartApp banner is added. Every exception is swallowed, so an
     * ad failure never stops onCreate.
     */
    private void BannerAdd() {
        try {

            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback runs only when the failing ad carries the home banner placement
                    // id.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            com.google.android.gms.ads.AdView Bn_adView = new com.google.android.gms.ads.AdView(ReviewActivity.this);
                            Bn_adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            Bn_adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            Bn_adView.loadAd(adRequest);
                            Bn_adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // The container is cleared first, so only the AdMob banner
                                        // remains in it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(Bn_adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(ReviewActivity.this);
                                    // The StartApp banner is added without clearing the container.
                                    BannerContainer.addView(startAppBanner);
                                }
                            });

                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The Facebook banner view joins the layout only after it has loaded.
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
        // StartApp's back-press handling runs after the activity's own.
        StartAppAd.onBackPressed(this);

    }
}
