/*
 * Finds places near the user or in a named city through the Google Places web API. It shows them
 * as a list, and as a map when asked, then hands the chosen place to PlaceDetail through shared
 * preferences. onCreate reads the search settings from the MapPref preferences, fixes a current
 * position from GPS or from stored coordinates, builds one request URL and runs it through
 * AsyncRequest. The getList callback parses the JSON results into arr_srchPlace and fills the
 * list. The list and map buttons toggle the active view, and the map is built only when the map
 * button is pressed. A banner ad is also loaded, trying Facebook, then AdMob, then StartApp.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.NearPlace.adapter.SearchPlaceListAdapter;
import com.mivirel.mobilenumber.NearPlace.jsonparser.JSONParser;
import com.mivirel.mobilenumber.NearPlace.utility.AsyncRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.NearPlace.utility.GPSTracker;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaceList extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {
    String WEB_API;
    ListView lv_srchedPlace;
    CardView btn_LPlist, btn_LPmap;
    private GoogleMap googleMap;

    /**
     * Current position, used as both the search centre and the map centre. Both stay 0.0 when no
     * location was obtained, which onCreate treats as having no position.
     */
    double curLatitude, curLongitude;
    /**
     * pname, vicinity, reference, dest_lat and dest_lng hold the place last chosen, or last shown
     * in an info window. The list click, the info window adapter and the info window click all
     * share them.
     */
    String strLatitude, strLongitude, chk_place, place_name, reference, dest_lat, dest_lng, pname, vicinity, cityName;
    boolean chkLatLang;
    private static final String PREF_NAME = "MapPref";

    /**
     * Parsed results. This is null until the first response is parsed, and each response replaces
     * it.
     */
    ArrayList<SearchPlaceDM> arr_srchPlace;
    SearchPlaceDM srchPlace_data;
    JSONArray json_arr;
    JSONObject json_obj;
    JSONParser json_parser = new JSONParser();

    SharedPreferences spref;
    CommonUtility utility = new CommonUtility();
    GPSTracker gps;
    public int countAd = 0;

    /**
     * Callback for the Places request. A non-null response is parsed and fills the list. A null
     * response, an empty results array or a parse error all end in the same No Record Found alert.
     */
    AsyncRequest.OnAsyncRequestComplete getList = new AsyncRequest.OnAsyncRequestComplete() {

        @Override
        public void asyncResponse(String response) {
            if (response != null) {
                Log.d("Response :", response);

                try {
                    // The list is replaced before parsing. If parsing throws part way through,
                    // the entries parsed so far are dropped and "No Record Found" is shown.
                    arr_srchPlace = new ArrayList<SearchPlaceDM>();
                    json_obj = new JSONObject(response);
                    json_arr = json_obj.getJSONArray("results");
                    for (int i = 0; i < json_arr.length(); i++) {
                        json_obj = json_arr.getJSONObject(i);
                        srchPlace_data = new SearchPlaceDM();
                        srchPlace_data.setSPName(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.name)));
                        // City searches use the text search API, whose results carry
                        // formatted_address. Nearby search results carry vicinity instead, so the
                        // address key depends on the mode.
                        if (chk_place.equals("city")) {
                            srchPlace_data.setSPVicinity(json_obj.getString(String.valueOf(SearchPlaceDM.PlaceByCate_Tag.formatted_address)));
                        } else {
                            srchPlace_data.setSPVicinity(json_obj.getString(String.valueOf(SearchPlaceDM.SrchPlace_tag.vicinity)));
                        }
                        // Coordinates are read as doubles from geometry.location and stored as
                        // their String.valueOf text. The map later parses these strings back and
                        // compares marker positions against them.
                        srchPlace_data.setLatitude(String.valueOf(json_obj.getJSONObject("geometry").getJSONObject("location").getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lat))));
                        srchPlace_data.setLongitude(String.valueOf(json_obj.getJSONObject("geometry").getJSONObject("location").getDouble(String.valueOf(SearchPlaceDM.SrchPlace_tag.lng))));
                        // optString: a result without reference or icon is still listed, with "".
                        srchPlace_data.setReference(json_obj.optString(String.valueOf(SearchPlaceDM.SrchPlace_tag.reference)));
                        srchPlace_data.setIcon(json_obj.optString(String.valueOf(SearchPlaceDM.SrchPlace_tag.icon)));
                        arr_srchPlace.add(srchPlace_data);
                    }
                    if (arr_srchPlace.size() > 0) {
                        lv_srchedPlace.setAdapter(new SearchPlaceListAdapter(PlaceList.this, arr_srchPlace));
                    } else {
                        utility.alertDialog(PlaceList.this, "No", "Record Found");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    arr_srchPlace.clear();
                    utility.alertDialog(PlaceList.this, "No", "Record Found");
                }
            } else {
                utility.alertDialog(PlaceList.this, "No", "Record Found");
            }

        }
    };

    /**
     * Fills curLatitude and curLongitude from GPSTracker, rounded to six decimals. If no location
     * can be had, it shows the tracker's settings prompt and leaves both values unchanged.
     */
    private void getLatitudeLongitude() {
        gps = new GPSTracker(PlaceList.this);
        if (gps.canGetLocation()) {
            curLatitude = gps.getLatitude();
            curLongitude = gps.getLongitude();
            // A fixed locale keeps '.' as the decimal separator, which Double.parseDouble needs.
            DecimalFormat df = new DecimalFormat("##.000000", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds by formatting and parsing back. For example, 12.3456789 formats as 12.345679
            // and parses back to that value, so the URL carries at most six decimals.
            curLatitude = Double.parseDouble(df.format(curLatitude));
            curLongitude = Double.parseDouble(df.format(curLongitude));
        } else {
            gps.showSettingsAlert();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.place_list);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();

        BannerAdd();

        lv_srchedPlace = (ListView) findViewById(R.id.lv_srchedPlace);
        btn_LPlist = (CardView) findViewById(R.id.btn_LPlist);
        btn_LPmap = (CardView) findViewById(R.id.btn_LPmap);

        // The search settings come from MapPref. pnm is the place type or name, schk is the mode
        // (list, search or city, default list), and addr is the city. latlng chooses GPS (default
        // true) over the stored lat and lng.
        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        btn_LPlist.setOnClickListener(this);
        btn_LPmap.setOnClickListener(this);
        try {
            // If reading the stored ad count fails, the error is logged and countAd stays 0.
            countAd = CommonUtility.GetStoreAdCountValue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        place_name = spref.getString("pnm", "");
        chk_place = spref.getString("schk", "list");
        cityName = spref.getString("addr", "");
        chkLatLang = spref.getBoolean("latlng", true);
        strLatitude = spref.getString("lat", "");
        strLongitude = spref.getString("lng", "");

        // The list is shown first, so its button starts disabled and the map button enabled.
        btn_LPlist.setEnabled(false);
        // Stored coordinates are used only when latlng is false and both strings are non-empty; in
        // every other case GPS is asked.
        if (chkLatLang) {
            getLatitudeLongitude();
        } else {
            if (!strLatitude.equals("") && !strLongitude.equals("")) {
                curLatitude = Double.parseDouble(strLatitude);
                curLongitude = Double.parseDouble(strLongitude);
            } else {
                getLatitudeLongitude();
            }
        }
        // A missing position leaves both values at 0.0. A coordinate of exactly 0.0 is treated the
        // same way, and then no request is sent and the location alert is shown.
        if (curLatitude != 0.0 && curLongitude != 0.0) {
            String chkname = "";
            // For example, mode list with place_name restaurant gives types=restaurant&name=, and
            // mode search with cafe gives types=&name=cafe. Any other mode that is not city leaves
            // chkname empty.
            if (chk_place.equals("list")) {
                chkname = "types=" + place_name + "&name=";
            } else if (chk_place.equals("search")) {
                chkname = "types=&name=" + place_name;
            }
            if (chk_place.equals("city")) {
                // place_name is stored URL-encoded by PlaceByCategory; cityName is encoded here.
                WEB_API = "https://maps.googleapis.com/maps/api/place/textsearch/json?query=" + place_name + "+in+" + Uri.encode(cityName) + "&sensor=false" + "&key=YOUR_API_KEY";
                new AsyncRequest(PlaceList.this, "GET", this.getList).execute(WEB_API);

            } else {
                // Nearby search, ranked by distance around the current position. For example:
                // location=12.345679,77.5&rankby=distance&types=restaurant&name=&sensor=false,
                // followed by the key parameter.
                WEB_API = "https://maps.googleapis.com/maps/api/place/search/json?location=" + String.valueOf(curLatitude) + "," + String.valueOf(curLongitude) + "&rankby=distance&" + chkname + "&sensor=false" + "&key=YOUR_API_KEY";
                new AsyncRequest(PlaceList.this, "GET", this.getList).execute(WEB_API);
            }
        } else {
            utility.alertDialog(PlaceList.this, "Alert", "Please Check Your Location Access Setting");
        }

        // Row positions match arr_srchPlace indexes because the adapter is built from that same
        // list.
        lv_srchedPlace.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                pname = arr_srchPlace.get(position).getSPName();
                vicinity = arr_srchPlace.get(position).getSPVicinity();
                reference = arr_srchPlace.get(position).getReference();
                dest_lat = arr_srchPlace.get(position).getLatitude();
                dest_lng = arr_srchPlace.get(position).getLongitude();

                // commit writes synchronously, so the chosen place is stored before PlaceDetail
                // starts. clat and clng carry the rounded search centre, not the place.
                SharedPreferences.Editor editor = spref.edit();
                editor.putString("nm", pname);
                editor.putString("vct", vicinity);
                editor.putString("ref", reference);
                editor.putString("clat", String.valueOf(curLatitude));
                editor.putString("clng", String.valueOf(curLongitude));
                editor.putString("dlat", dest_lat);
                editor.putString("dlng", dest_lng);
                editor.commit();

                Intent i = new Intent(PlaceList.this, PlaceDetail.class);
                startActivity(i);
            }
        });
    }

    /**
     * Loads a Facebook banner into adViewContainer. Exceptions during setup are caught here, so an
     * ad failure does not abort onCreate.
     */
    private void BannerAdd() {
        try
        {
            RelativeLayout BannerContainer=(RelativeLayout)findViewById(R.id.adViewContainer);
            AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // Fall back to an AdMob banner, then to a StartApp banner
                    if (ad.getPlacementId().equals(""+CommonUtilities.BG_BANNER_ON_HOME))
                    {
                        try
                        {
                            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(PlaceList.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener()
                            {
                                @Override
                                public void onAdLoaded()
                                {
                                    super.onAdLoaded();
                                    try
                                    {
                                        // Clearing the container first leaves a single banner in
                                        // it.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onAdFailedToLoad(int i)
                                {
                                    super.onAdFailedToLoad(i);
                                    // When AdMob also fails, a StartApp banner is added instead.
                                    Banner startAppBanner = new Banner(PlaceList.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        }
                        catch (Exception e)
                        {

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    // The Facebook banner is added only after it has loaded, so an empty ad view
                    // never takes up layout space.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }

            });
            adView.loadAd();
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onClick(View v) {

        // Toggles between list and map. The active mode's button is disabled, so it cannot be
        // pressed again until the other one is chosen.
        switch (v.getId()) {
            case R.id.btn_LPlist:
                btn_LPmap.setEnabled(true);
                btn_LPlist.setEnabled(false);
                lv_srchedPlace.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_LPmap:
                btn_LPlist.setEnabled(true);
                btn_LPmap.setEnabled(false);
                lv_srchedPlace.setVisibility(View.GONE);
                // Each switch to the map requests the map again, which runs onMapReady again.
                loadMap();
                break;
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
        // Normal back handling runs first, then StartApp is told about the back press.
        StartAppAd.onBackPressed(this);
    }

    @SuppressLint("MissingPermission")
    private void loadMap() {
        // Finds the map fragment declared in the layout and asks for the map asynchronously;
        // onMapReady then receives it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap=googleMap;
        // Shows the device location dot. SuppressLint only silences the lint check for the
        // location permission.
        this.googleMap.setMyLocationEnabled(true);

        // Centres on the search position at zoom level 14.
        this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLatitude,curLongitude),14));

        // Before the response arrives the list is null, and the map is shown without markers.
        if (arr_srchPlace != null) {
            for (int i = 0; i < arr_srchPlace.size(); i++) {
                String lat = arr_srchPlace.get(i).getLatitude();
                String lng = arr_srchPlace.get(i).getLongitude();
                String title = arr_srchPlace.get(i).getSPName();
                String snnipet = arr_srchPlace.get(i).getSPVicinity();
                // After the loop, reference holds the last place's reference until an info window
                // is shown and replaces it.
                reference = arr_srchPlace.get(i).getReference();
                this.googleMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).title(title).snippet(snnipet));
            }
        }

        // Reads the fields that getInfoContents set for the marker whose window is open. The
        // marker passed in here is not used, so the stored place is whichever window was shown
        // last.
        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                SharedPreferences.Editor editor = spref.edit();
                editor.putString("nm", pname);
                editor.putString("vct", vicinity);
                editor.putString("ref", reference);
                editor.putString("clat", String.valueOf(curLatitude));
                editor.putString("clng", String.valueOf(curLongitude));
                editor.putString("dlat", dest_lat);
                editor.putString("dlng", dest_lng);

                editor.commit();
                Intent i = new Intent(PlaceList.this, PlaceDetail.class);

                startActivity(i);
            }
        });

        this.googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override

            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and asks getInfoContents for the
                // inner content.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Builds the info window content from info_window, taking the title and snippet
                // from the marker.
                View v = getLayoutInflater().inflate(R.layout.info_window, null);

                LatLng latLng = marker.getPosition();
                TextView tv_snippet;
                ImageView iv_infoIcon;
                tv_snippet = (TextView) v.findViewById(R.id.tv_snippet);
                iv_infoIcon = (ImageView) v.findViewById(R.id.iv_infoIcon);
                ((TextView) v.findViewById(R.id.tv_title)).setText(marker.getTitle());
                tv_snippet.setText(marker.getSnippet());

                // Remember the shown marker so a click on its info window opens this place
                pname = marker.getTitle();
                vicinity = marker.getSnippet();
                // The coordinates are turned into text the same way as when parsing, so the
                // comparison below can match the stored strings.
                dest_lat = String.valueOf(latLng.latitude);
                dest_lng = String.valueOf(latLng.longitude);

                // The reference is matched by name and position, so two places with the same name
                // keep their own references. If nothing matches, the previous reference is kept.
                for (int i = 0; i < arr_srchPlace.size(); i++) {
                    if (pname.equals(arr_srchPlace.get(i).getSPName()) && dest_lat.equals(arr_srchPlace.get(i).getLatitude()) && dest_lng.equals(arr_srchPlace.get(i).getLongitude())) {
                        reference = arr_srchPlace.get(i).getReference();
                    }
                }
                return v;
            }
        });

        if (this.googleMap == null) {
            Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_LONG).show();
        }
    }
}
