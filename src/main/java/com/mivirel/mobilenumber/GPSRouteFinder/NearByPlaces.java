/*
 * Shows a fixed, one-column RecyclerView of place categories and fills a banner slot by falling
 * back through three ad networks. onCreate starts the StartApp and Facebook SDKs, inflates the
 * layout, builds the category list, hands it to NearByAdapter and calls BannerAdd last. BannerAdd
 * asks for a Facebook banner first. If that fails for the expected placement, it asks for a Google
 * banner, and if that also fails it adds a StartApp banner to the same container. A tap on the
 * bakk view and the system back key both end in onBackPressed, which runs the default handling and
 * then StartApp's hook.
 */
package com.mivirel.mobilenumber.GPSRouteFinder;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class NearByPlaces extends AppCompatActivity {
    /**
     * Set in onCreate after setContentView; it is null until then.
     */
    RecyclerView list;
    /**
     * Filled completely in onCreate before the adapter is built from it.
     */
    List<NearByModel>names;
    NearByAdapter adapter;
    /**
     * Tappable back area whose click goes through the same onBackPressed path as the system back
     * key.
     */
    RelativeLayout bakk;

    /**
     * Starts an asynchronous Facebook banner request and returns before any ad appears, since
     * results arrive later through the listener. It needs setContentView, for the container
     * lookup, and the Facebook SDK and test-device setup from onCreate to have run first.
     */
    private void BannerAdd() {
        // Declared final so the nested listeners can add views to this container after BannerAdd
        // has returned.
        final RelativeLayout RL_BannerAd = (RelativeLayout) findViewById(R.id.adViewContainer);
        final AdView facebook_ad_view = new AdView(NearByPlaces.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
        facebook_ad_view.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Facebook banner failed: fall back to AdMob, then to StartApp
                if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + "")) {
                    final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NearByPlaces.this);
                    // SMART_BANNER lets the Google SDK size the banner to the screen width rather
                    // than a fixed size.
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);

                    // Requests from the listed test device are served as test ads; other devices
                    // get normal requests.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(CommonUtilities.TestDeviceID)
                            .build();
                    // The load starts here; its outcome is reported to the listener set just
                    // below.
                    adView.loadAd(adRequest);
                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            try {
                                // Clearing first leaves only the Google banner in the container.
                                // Any exception while swapping views is printed and swallowed so
                                // the screen keeps running without an ad.
                                RL_BannerAd.removeAllViews();
                                RL_BannerAd.addView(adView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            // Last fallback. The StartApp banner is added without clearing the
                            // container, and the Google error code i is not examined.
                            Banner startAppBanner = new Banner(NearByPlaces.this);
                            RL_BannerAd.addView(startAppBanner);
                        }
                    });
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // On Facebook success the view is appended as is; none of the fallback code runs
                // on this path.
                RL_BannerAd.addView(facebook_ad_view);
            }

            // Clicks and impressions need no handling; these empty methods exist only because the
            // listener type declares them.
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // Nothing is requested until this call, and the listener is attached beforehand so the
        // first callback is not missed.
        facebook_ad_view.loadAd();
    }
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // StartApp is initialised before the layout is inflated, so the StartApp Banner
            // created later in the fallback has its SDK ready.
            StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.near_by_places_activity);
            // The Facebook SDK is initialised with the application context, and activateApp logs
            // an app-activation event for this activity.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
            // Registering the Facebook test device here, before BannerAdd calls loadAd, makes the
            // banner request count as a test request on that device.
            AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
            // Constructed with this activity just before the static load call that follows; no
            // reference to the new object is kept.
            new AddOptimization(NearByPlaces.this);
            AddOptimization.loadADAudiounce();

                list = (RecyclerView) findViewById(R.id.list);
                bakk = (RelativeLayout)findViewById(R.id.bakk);
                // A fresh BackPressClickListener; being an inner class, it calls this activity's
                // onBackPressed.
                bakk.setOnClickListener(new BackPressClickListener());
            // Each entry pairs a list icon drawable, a second drawable and a lowercase key string.
            // Entries keep their insertion order, so index n in names is the n-th row handed to
            // the adapter.
            names = new ArrayList<>();
            names.add(new NearByModel(R.drawable.nearby_01_accountant, R.drawable.m_accountant,"accountant"));
            names.add(new NearByModel(R.drawable.nearby_02_airport, R.drawable.m_airport,"airport"));
            names.add(new NearByModel(R.drawable.nearby_03_amusement_park, R.drawable.m_amusement_park,"amusement_park"));
            names.add(new NearByModel(R.drawable.nearby_04_aquarium, R.drawable.m_aquarium,"aquarium"));
            names.add(new NearByModel(R.drawable.nearby_05_art_gallery, R.drawable.m_art_gallery,"art_gallery"));
            names.add(new NearByModel(R.drawable.nearby_06_atm, R.drawable.m_atm,"atm"));
            names.add(new NearByModel(R.drawable.nearby_07_bakery, R.drawable.m_bakery,"bakery"));
            names.add(new NearByModel(R.drawable.nearby_08_bank, R.drawable.m_bank,"bank"));
            names.add(new NearByModel(R.drawable.nearby_09_bar, R.drawable.m_bar,"bar"));
            names.add(new NearByModel(R.drawable.nearby_10_beauty_salon, R.drawable.m_salon,"beauty_salon"));
            names.add(new NearByModel(R.drawable.nearby_11_bicycle_store, R.drawable.m_bicycle_store,"bicycle_store"));
            names.add(new NearByModel(R.drawable.nearby_12_book_store, R.drawable.m_book_store,"book_store"));
            names.add(new NearByModel(R.drawable.nearby_13_bowling_alley, R.drawable.m_bowling_alley,"bowling_alley"));
            names.add(new NearByModel(R.drawable.nearby_14_busstation, R.drawable.m_busstation,"busstation"));
            names.add(new NearByModel(R.drawable.nearby_15_cafe, R.drawable.m_cafe,"cafe"));
            names.add(new NearByModel(R.drawable.nearby_16_campground, R.drawable.m_campground,"campground"));
            names.add(new NearByModel(R.drawable.nearby_17_car_dealer, R.drawable.m_car_dealer,"car_dealer"));
            names.add(new NearByModel(R.drawable.nearby_19_car_rental, R.drawable.m_car_rental,"car_rental"));
            names.add(new NearByModel(R.drawable.nearby_20_car_repair, R.drawable.m_car_repair,"car_repair"));
            names.add(new NearByModel(R.drawable.nearby_21_car_wash, R.drawable.m_car_wash,"car_wash"));
            names.add(new NearByModel(R.drawable.nearby_22_casino, R.drawable.m_casino,"casino"));
            names.add(new NearByModel(R.drawable.nearby_23_cemetery, R.drawable.m_cemetery,"cemetery"));
            names.add(new NearByModel(R.drawable.nearby_24_church, R.drawable.m_church,"church"));
            names.add(new NearByModel(R.drawable.nearby_25_city_hall, R.drawable.m_city_hall,"city_hall"));
            names.add(new NearByModel(R.drawable.nearby_26_clothing_store, R.drawable.m_clothing_store,"clothing_store"));
            names.add(new NearByModel(R.drawable.nearby_29_convenience_store, R.drawable.m_convenience_store,"convenience_store"));
            names.add(new NearByModel(R.drawable.nearby_30_courthouse, R.drawable.m_courthouse,"courthouse"));
            names.add(new NearByModel(R.drawable.nearby_31_dentist, R.drawable.m_dentist,"dentist"));
            names.add(new NearByModel(R.drawable.nearby_32_department_store, R.drawable.m_department_store,"department_store"));
            names.add(new NearByModel(R.drawable.nearby_33_doctor, R.drawable.m_doctor,"doctor"));
            names.add(new NearByModel(R.drawable.nearby_34_electrician, R.drawable.m_electrician,"electrician"));
            names.add(new NearByModel(R.drawable.nearby_35_electronics_store, R.drawable.m_electronics_store,"electronics_store"));
            names.add(new NearByModel(R.drawable.nearby_36_embassy, R.drawable.m_embassy,"embassy"));
            names.add(new NearByModel(R.drawable.nearby_37_establishment, R.drawable.m_establishment,"establishment"));
            names.add(new NearByModel(R.drawable.nearby_38_finance, R.drawable.m_finance,"finance"));
            names.add(new NearByModel(R.drawable.nearby_39_fire_station, R.drawable.m_fire_station,"fire_station"));
            names.add(new NearByModel(R.drawable.nearby_40_florist, R.drawable.m_florist,"florist"));
            names.add(new NearByModel(R.drawable.nearby_41_food, R.drawable.m_food,"food"));
            names.add(new NearByModel(R.drawable.nearby_42_funeral_home, R.drawable.m_funeral_home,"funeral_home"));
            names.add(new NearByModel(R.drawable.nearby_43_furniturestore, R.drawable.m_furniturestore,"furniture_store"));
            names.add(new NearByModel(R.drawable.nearby_44_gas_station, R.drawable.m_gas_station,"gas_station"));
            names.add(new NearByModel(R.drawable.nearby_45_general_contractor, R.drawable.m_general_contractor,"general_contractor"));
            names.add(new NearByModel(R.drawable.nearby_46_grocery, R.drawable.m_grocery,"grocery_or_supermarket"));
            names.add(new NearByModel(R.drawable.nearby_47_gym, R.drawable.m_gym,"gym"));
            names.add(new NearByModel(R.drawable.nearby_48_hair_care, R.drawable.m_hair_care,"hair_care"));
            names.add(new NearByModel(R.drawable.nearby_49_hardware_store, R.drawable.m_hardware_store,"hardware_store"));
            names.add(new NearByModel(R.drawable.nearby_50_health, R.drawable.m_health,"health"));
            names.add(new NearByModel(R.drawable.nearby_51_hindu_temple, R.drawable.m_hindu_temple,"hindu_temple"));
            names.add(new NearByModel(R.drawable.nearby_52_home_goods_store, R.drawable.m_home_goods_store,"home_goods_store"));
            names.add(new NearByModel(R.drawable.nearby_53_hospital, R.drawable.m_hospital,"hospital"));
            names.add(new NearByModel(R.drawable.nearby_54_insurance_agency, R.drawable.m_m_insurance_agency,"insurance_agency"));
            names.add(new NearByModel(R.drawable.nearby_55_jewellery_store, R.drawable.m_jewellery_store,"jewellery_store"));
            names.add(new NearByModel(R.drawable.nearby_56_laundry, R.drawable.m_laundry,"laundry"));
            names.add(new NearByModel(R.drawable.nearby_57_lawyer, R.drawable.m_lawyer,"lawyer"));
            names.add(new NearByModel(R.drawable.nearby_58_library, R.drawable.m_library,"library"));
            names.add(new NearByModel(R.drawable.nearby_59_liquor_store, R.drawable.m_liquor_store,"liquor_store"));
            names.add(new NearByModel(R.drawable.nearby_60_local_government_office, R.drawable.m_local_government_office,"local_government_office"));
            names.add(new NearByModel(R.drawable.nearby_61_lock_smith, R.drawable.m_lock_smith,"lock_smith"));
            names.add(new NearByModel(R.drawable.nearby_62_lodging, R.drawable.m_lodging,"lodging"));
            names.add(new NearByModel(R.drawable.nearby_64_meal_delivery, R.drawable.m_meal_delivery,"meal_delivery"));
            names.add(new NearByModel(R.drawable.nearby_65_meal_takeaway, R.drawable.m_meal_takeaway,"meal_takeaway"));
            // The keys are not strictly alphabetical: mosque comes after meal_takeaway, and its
            // drawables use the masjid names.
            names.add(new NearByModel(R.drawable.nearby_63_masjid, R.drawable.m_masjid,"mosque"));
            names.add(new NearByModel(R.drawable.nearby_66_movie_rental, R.drawable.m_movie_rental,"movie_rental"));
            names.add(new NearByModel(R.drawable.nearby_67_movie_theater, R.drawable.m_movie_theater,"movie_theater"));
            names.add(new NearByModel(R.drawable.nearby_68_moving_company, R.drawable.m_moving_company,"moving_company"));
            names.add(new NearByModel(R.drawable.nearby_69_museum, R.drawable.m_museum,"museum"));
            names.add(new NearByModel(R.drawable.nearby_70_nightclub, R.drawable.m_nightclub,"night_club"));
            names.add(new NearByModel(R.drawable.nearby_71_painter, R.drawable.m_painter,"painter"));
            names.add(new NearByModel(R.drawable.nearby_72_park, R.drawable.m_park,"park"));
            // A second parking row, with the parking icon and key.
            names.add(new NearByModel(R.drawable.m_car_parking, R.drawable.m_car_parking,"parking"));
            // This is the parking entry with the numbered list icon. Both parking rows share the
            // key parking and the same second drawable, so they differ only in their first icon.
            names.add(new NearByModel(R.drawable.nearby_18_car_parking, R.drawable.m_car_parking,"parking"));
            names.add(new NearByModel(R.drawable.nearby_73_pet_store, R.drawable.m_pet_store,"pet_store"));
            names.add(new NearByModel(R.drawable.nearby_74_pharmacy, R.drawable.m_pharmacy,"pharmacy"));
            names.add(new NearByModel(R.drawable.nearby_75_physiotherapist, R.drawable.m_physiotherapist,"physiotherapist"));
            names.add(new NearByModel(R.drawable.nearby_76_place_of_worship, R.drawable.m_place_of_worship,"place_of_worship"));
            names.add(new NearByModel(R.drawable.nearby_77_plumber, R.drawable.m_plumber,"plumber"));
            names.add(new NearByModel(R.drawable.nearby_78_police, R.drawable.m_police,"police"));
            names.add(new NearByModel(R.drawable.nearby_79_postoffice, R.drawable.m_postoffice,"postoffice"));
            names.add(new NearByModel(R.drawable.nearby_80_real_estate_agency, R.drawable.m_real_estate_agency,"real_estate_agency"));
            names.add(new NearByModel(R.drawable.nearby_81_restaurant, R.drawable.m_restaurant,"restaurant"));
            names.add(new NearByModel(R.drawable.nearby_82_roofing_contractor, R.drawable.m_roofing_contractor,"roofing_contractor"));
            names.add(new NearByModel(R.drawable.nearby_85_school, R.drawable.m_school,"school"));
            names.add(new NearByModel(R.drawable.nearby_86_shoe_store, R.drawable.m_shoe_store,"shoe_store"));
            names.add(new NearByModel(R.drawable.nearby_87_shopping_mall, R.drawable.m_shopping_mall,"shopping_mall"));
            names.add(new NearByModel(R.drawable.nearby_88_spa, R.drawable.m_spa,"spa"));
            names.add(new NearByModel(R.drawable.nearby_89_stadium, R.drawable.m_stadium,"stadium"));
            names.add(new NearByModel(R.drawable.nearby_89_storage, R.drawable.m_storage,"storage"));
            names.add(new NearByModel(R.drawable.nearby_90_store, R.drawable.m_store,"store"));
            names.add(new NearByModel(R.drawable.nearby_91_subway_station, R.drawable.m_subway_station,"subway_station"));
            names.add(new NearByModel(R.drawable.nearby_93_synagogue, R.drawable.m_synagogue,"synagogue"));
            names.add(new NearByModel(R.drawable.nearby_94_taxi_stand, R.drawable.m_taxi_stand,"taxi_stand"));
            names.add(new NearByModel(R.drawable.nearby_95_trainstation, R.drawable.m_trainstation,"train_station"));
            names.add(new NearByModel(R.drawable.nearby_96_travelagency, R.drawable.m_travelagency,"travel_agency"));
            names.add(new NearByModel(R.drawable.nearby_97_university, R.drawable.m_university,"university"));
            names.add(new NearByModel(R.drawable.nearby_98_veterinary_care, R.drawable.m_veterinary_care,"veterinary_care"));
            names.add(new NearByModel(R.drawable.nearby_99_zoo, R.drawable.m_zoo,"zoo"));

                // The adapter receives the whole list and this activity, which serves as its
                // context.
                adapter = new NearByAdapter(names,this);
                // A GridLayoutManager with span count 1 places one item per row, so the grid lays
                // out as a single vertical column.
                list.setLayoutManager(new GridLayoutManager(NearByPlaces.this, 1));
                list.setAdapter(adapter);

        // Called last, so the banner container is inflated and the ad SDKs and test devices are
        // set up before any request goes out.
        BannerAdd();
    }
    /**
     * Kept non-static so it can reach the enclosing activity's onBackPressed.
     */
    class BackPressClickListener implements View.OnClickListener
    {

        /**
         * Runs only for taps on bakk; the system back key reaches onBackPressed directly.
         */
        @Override
        public void onClick(View view) {
            // onBackPressed already notifies StartApp.
            onBackPressed();
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first and finishes the activity when nothing else takes
        // the event. StartApp's back-press hook then runs with this activity.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);
    }
}
