/*
 * Draws a route on a Google map between a saved current position and a chosen place, and lets the
 * user switch the map type with radio buttons. onCreate reads the place name, vicinity and both
 * coordinate pairs from the "MapPref" preferences, then calls loadMap, which asks the map fragment
 * for its map. onMapReady stores the map, places a green marker at the current position and a red
 * one at the destination, and sends a Directions request. The GetDirection callback decodes the
 * first route's overview polyline and draws it in red. Map-type changes take effect only after
 * onMapReady has set the googleMap field.
 */
package com.mivirel.mobilenumber.NearPlace.aroundmeplaces;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivirel.mobilenumber.NearPlace.utility.AsyncRequest;
import com.mivirel.mobilenumber.NearPlace.utility.CommonUtility;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, OnMapReadyCallback {

    RadioGroup group1;
    RadioButton btn_map, btn_satelite, btn_hubrid;
    private GoogleMap googleMap;
    String placeName, vacinity;
    /**
     * Degrees parsed from string preferences in onCreate. onMapReady uses them for the markers,
     * the camera and the directions URL.
     */
    double destLatitude, destLongitude, curLatitude, curLongitude;
    ArrayList<LatLng> markerPoints;
    private static final String PREF_NAME = "MapPref";
    SharedPreferences spref;
    String WEB_API;
    /**
     * Points decoded from the last directions response, in route order.
     */
    List<LatLng> pontos;
    /**
     * Marker options for the destination, titled with the place name and with the vicinity as
     * snippet.
     */
    MarkerOptions options;


    /**
     * Directions callback that uses only the first route. An empty "routes" array makes
     * getJSONObject(0) throw, so pontos_str stays null and nothing is drawn.
     */
    AsyncRequest.OnAsyncRequestComplete GetDirection = new AsyncRequest.OnAsyncRequestComplete() {
        @Override
        public void asyncResponse(String response) {
            if (response != null) {
                String pontos_str = null;
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray JSONRoutes = json.getJSONArray("routes");


                    JSONObject JSONPolyline = JSONRoutes.getJSONObject(0);

                    pontos_str = JSONPolyline.getJSONObject("overview_polyline").getString("points");

                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // no route could be read from the response
                if (pontos_str == null) {
                    return;
                }
                pontos = decodePoly(pontos_str);
                // Draws n-1 two-point polylines for n points: 3 decoded points give 2 segments,
                // and a single point draws nothing.
                for (int i = 0; i < pontos.size() - 1; i++) {
                    LatLng src = pontos.get(i);
                    LatLng dest = pontos.get(i + 1);
                    try {
                        // Each segment is 6 wide, red and geodesic, so it follows the earth's
                        // curvature between its two points.
                        googleMap.addPolyline(new PolylineOptions()
                                .add(new LatLng(src.latitude, src.longitude), new LatLng(dest.latitude, dest.longitude))
                                .width(6).color(Color.RED).geodesic(true));
                    } catch (NullPointerException e) {
                        // A failure on one segment is logged and the loop goes on to the next.
                        Log.e("Error", "NullPointerException onPostExecute: " + e
                                .toString());
                    } catch (Exception e) {
                        Log.e("Error", "Exception onPostExecute: " + e.toString());
                    }

                }
            }
        }
    };

    /**
     * Loaded from CommonUtility.GetStoreAdCountValue and stays 0 if that throws; nothing else in
     * this class reads it.
     */
    public int countAd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.route_activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();


        BannerAdd();

        group1 = (RadioGroup) findViewById(R.id.group1);
        btn_map = (RadioButton) findViewById(R.id.btn_map);
        btn_satelite = (RadioButton) findViewById(R.id.btn_satelite);
        btn_hubrid = (RadioButton) findViewById(R.id.btn_hybrid);

        // From here on, each change of the checked button calls loadMap with that button's id.
        group1.setOnCheckedChangeListener(this);


        try {
            countAd = CommonUtility.GetStoreAdCountValue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }


        spref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        placeName = spref.getString("nm", "");
        vacinity = spref.getString("vct", "");
        // Each of the four keys must hold a decimal string. The empty default cannot be parsed, so
        // parseDouble throws NumberFormatException if a key is absent.
        curLatitude = Double.parseDouble(spref.getString("clat", ""));
        curLongitude = Double.parseDouble(spref.getString("clng", ""));
        destLatitude = Double.parseDouble(spref.getString("dlat", ""));
        destLongitude = Double.parseDouble(spref.getString("dlng", ""));


        // 0 matches none of the button ids. On this first call the map is still null, so loadMap
        // only requests the map and returns.
        loadMap(0);
    }

    /**
     * Same banner chain as elsewhere: a Facebook banner, then an AdMob smart banner on a placement
     * error, then a StartApp banner if AdMob fails. Every exception is swallowed.
     */
    private void BannerAdd() {
        try {

            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final AdView adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            com.google.android.gms.ads.AdView Bn_adView = new com.google.android.gms.ads.AdView(RouteActivity.this);
                            Bn_adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            Bn_adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            Bn_adView.loadAd(adRequest);
                            Bn_adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // The container is cleared so that only the AdMob banner
                                        // remains.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(Bn_adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(RouteActivity.this);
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the resource id of the newly checked radio button.
        loadMap(checkedId);
    }

    @SuppressLint("MissingPermission")
    private void loadMap(int checkedId) {
        markerPoints = new ArrayList<>();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.route_map);
        supportMapFragment.getMapAsync(this);
        // the map is delivered asynchronously to onMapReady
        if (googleMap == null) {
            return;
        }
        // btn_map gives normal, btn_satelite satellite and btn_hybrid hybrid; any other id,
        // including the 0 from onCreate, gives normal.
        if (checkedId == R.id.btn_map) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        } else if (checkedId == R.id.btn_satelite) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        } else if (checkedId == R.id.btn_hybrid) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        } else

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);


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

    /**
     * Decodes Google's encoded polyline format. Each value is a zig-zag encoded delta from the
     * previous point, in units of 1e-5 degrees, written in 5-bit chunks with the least significant
     * chunk first. Example: the single character 'A' (65) gives b=2, so the loop stops with result
     * 2; 2 is even, so the delta is 1, which is 0.00001 degrees.
     */
    private List<LatLng> decodePoly(String encoded) {

        List<LatLng> poly = new ArrayList<LatLng>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each pass reads one latitude value and then one longitude value. Input that ends partway
        // through a pair makes charAt throw StringIndexOutOfBoundsException.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 recovers the chunk. Bit 0x20 marks that another chunk follows,
                // and the low five bits are shifted into place by 5 more bits each time.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Zig-zag decoding: an even result r means r/2, and an odd one means the bitwise
            // complement of r>>1. For example, 2 gives 1 and 1 gives ~0 = -1.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            // lat and lng are running sums, so each point is the sum of all deltas read so far.
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // The sums are in 1e-5 degrees: 3850000 becomes 38.5.
            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (this.googleMap != null) {


            // This needs a granted location permission at runtime. The annotation only silences
            // the lint check, and the call throws SecurityException without the grant.
            this.googleMap.setMyLocationEnabled(true);

            System.out.println("google map location :" + this.googleMap.getMyLocation());

            LatLng oldpoint = new LatLng(curLatitude, curLongitude);
            LatLng newpoint = new LatLng(destLatitude, destLongitude);

            // The camera is centred on the current position, then animates to zoom level 15.
            this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(oldpoint));
            this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
            // The green marker's snippet is "lat,lng" built from the stored doubles, for example
            // "12.5,77.25".
            this.googleMap.addMarker(new MarkerOptions().position(oldpoint)
                    .draggable(true).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                    .title("Current Position")
                    .snippet(String.valueOf(curLatitude) + "," + String.valueOf(curLongitude)));

            options = new MarkerOptions();
            options.position(newpoint);
            options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .title(placeName).snippet(vacinity);

            this.googleMap.addMarker(options);
            String start_point = curLatitude + "," + curLongitude;
            // Origin and destination are the raw doubles joined by a comma, for example
            // origin=12.5,77.25.
            WEB_API = "https://maps.googleapis.com/maps/api/directions/json?origin=" + start_point + "&destination=" + destLatitude + "," + destLongitude + "&sensor=false";

            new AsyncRequest(RouteActivity.this, "GET", GetDirection).execute(WEB_API);
        }

        if (this.googleMap == null) {
            // Reached only when the fragment passed a null map. No markers are added and no route
            // is requested.
            Toast.makeText(getApplicationContext(), "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
        }
    }
}
