/*
 * Shows a map screen that pairs a live compass readout with place search and driving routes. On
 * creation it reads a location passed in the intent, watches connectivity so it can re-read GPS,
 * and requests the map asynchronously. Once the map is ready, the current position becomes the
 * start point. Tapping the search field opens the Places autocomplete screen; its result adds a
 * marker, moves the camera and starts a directions task whose reply is drawn as a red polyline
 * through a main-thread Handler. CompassGPS reports headings for the text label and screen-facing
 * events that hide or show the needle; it is started in onResume and stopped in onPause and
 * onStop.
 */
package com.mivirel.mobilenumber.compassmap.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.Utils.AddOptimization;
import com.mivirel.mobilenumber.Utils.CommonUtilities;
import com.mivirel.mobilenumber.compassmap.brocad.FindGPSCkecker;
import com.mivirel.mobilenumber.compassmap.brocad.NetworkUtil;
import com.mivirel.mobilenumber.compassmap.callback.CallSettingEnableLocation;
import com.mivirel.mobilenumber.compassmap.callback.ChangeText;
import com.mivirel.mobilenumber.compassmap.callback.Listenhorizontal;
import com.mivirel.mobilenumber.compassmap.entities.CompassGPS;
import com.mivirel.mobilenumber.compassmap.entities.GoogleMapDirection;
import com.mivirel.mobilenumber.compassmap.entities.GoogleMapDirectionAsyncTask;
import com.mivirel.mobilenumber.compassmap.entities.MapManager;
import com.mivirel.mobilenumber.compassmap.entities.MyLocation;
import com.mivirel.mobilenumber.compassmap.myutils.CompassUtils;
import com.mivirel.mobilenumber.compassmap.myutils.DialogNotConnected;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.w3c.dom.Document;

/**
 * The activity is its own listener for compass, location, click and settings callbacks, so
 * CompassGPS and FindGPSCkecker receive this one instance in several roles.
 */
public class GoogleMapActivity extends AppCompatActivity implements Listenhorizontal, ChangeText,LocationListener, View.OnClickListener,
        CallSettingEnableLocation {
    private ImageView ivBack, ivCompass, ivNeedle;
    private TextView tvTemp, tvLocation1, tvLocation2;
    private EditText etLocation;
    private MapFragment mapFragment;
    private GoogleMap mGoogleMap;
    private MapManager mapManager;
    private CompassGPS mCompassGPS;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver NetwortRecive;
    /**
     * Set once in onMapReady from mMyLocation and null until then; route uses it as the origin.
     */
    private LatLng latCurrent;
    private double mLatitude;
    private double mLongitude;
    private FindGPSCkecker mFindGpsCkecker;
    /**
     * Comes either from the "MY_LOCATION" intent extra or from setUpGPS; null means no location is
     * held yet.
     */
    private MyLocation mMyLocation;

    /**
     * Only warns: when there is no connection a dialog is shown, and nothing else waits on it.
     */
    private void setUpNetwork() {
        if (NetworkUtil.getConnectivityStatus(GoogleMapActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();

        }
    }

    private void setUpGPS() {
        // Re-reads only when no usable location exists: null, or a location text of "Wait..." or
        // empty. The null test comes first, so getLocation is never called on null. Otherwise the
        // held location is kept, so repeated connectivity broadcasts do not overwrite it.
        if (mMyLocation == null || mMyLocation.getLocation().equals("Wait...") || mMyLocation.getLocation().equals("")) {
            // A fresh MyLocation replaces the old one even when GPS turns out to be unavailable.
            // After this call mMyLocation is therefore not null, though its coordinates may not
            // have been set here.
            mMyLocation = new MyLocation();
            mFindGpsCkecker = new FindGPSCkecker(this, this);
            // check if GPS enabled
            if (mFindGpsCkecker.canGetLocation()) {
                mLatitude = mFindGpsCkecker.getLatitude();
                mLongitude = mFindGpsCkecker.getLongitude();
                mMyLocation.setLongitude(mLongitude);
                mMyLocation.setLatitude(mLatitude);
                // The formatted result is read as two strings, one for each location label.
                String[] reuslt = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                tvLocation1.setText(reuslt[0]);
                tvLocation2.setText(reuslt[1]);
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                mFindGpsCkecker.showSettingsAlert();
            }
        }
    }

    private void initViews() {
        // Looks up map_fragment in screen_map_activity, which setContentView has already loaded
        // when onCreate calls this.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);
        // The map arrives asynchronously, so mGoogleMap stays null until this callback runs.
        // latCurrent is taken from mMyLocation at that moment (read from GPS first when no
        // location was handed over) and becomes the start point for every route.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                mapManager = new MapManager(GoogleMapActivity.this, googleMap);
                // Falls back to a GPS read only when no location came in with the intent.
                if (mMyLocation == null)
                    setUpGPS();
                latCurrent = new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                mGoogleMap = googleMap;
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latCurrent, 15));
            }
        });
        ivCompass = (ImageView) findViewById(R.id.my_map__iv_compass);
        ivNeedle = (ImageView) findViewById(R.id.my_map__iv_needle);
        ivBack = (ImageView) findViewById(R.id.map_iv__back);
        etLocation = (EditText) findViewById(R.id.map_et__location);
        tvTemp = (TextView) findViewById(R.id.map__tv_c);
        tvLocation1 = (TextView) findViewById(R.id.tv_map__location_1);
        tvLocation2 = (TextView) findViewById(R.id.tv_map__location_2);
        // CompassGPS gets this activity as context and as two listeners. The needle and compass
        // views are handed to it here, before onResume starts it.
        mCompassGPS=new CompassGPS(this,this,this);
        mCompassGPS.ivNeedle = ivNeedle;
        mCompassGPS.arrowView = ivCompass;

        etLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.screen_map_activity);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        // Read before initViews, so onMapReady finds a passed-in location and skips the GPS
        // lookup.
        mMyLocation = (MyLocation) getIntent().getSerializableExtra("MY_LOCATION");
        IntentFilter intentFilter = new IntentFilter();
        // Connectivity changes trigger the receiver. The receiver then checks the actual
        // connectivity, so both Wi-Fi and mobile data count.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        NetwortRecive= new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Any state other than mobile or Wi-Fi leaves the location as it is.
                int status = NetworkUtil.getConnectivityStatus(GoogleMapActivity.this);
                if (status== NetworkUtil.TYPE_MOBILE || status== NetworkUtil.TYPE_WIFI)
                {
                    // setUpGPS skips the lookup when a usable location is already held, so a
                    // reconnect only fills in a missing one.
                    setUpGPS();
                }
            }
        };
        // A receiver registered without a Handler gets onReceive on the main thread, so it cannot
        // run partway through this onCreate, before initViews has set the location labels.
        registerReceiver(NetwortRecive,intentFilter);
        setUpNetwork();
        initViews();
    }

    @Override
    public void changeCoordinate(float angel) {
        // Turns a heading in degrees into whole degrees plus a compass point; the cast truncates,
        // so 100.7 shows as "100°E". N covers 0 up to 23 and above 337 to 360, and the other
        // points take bands of about 45 degrees. The final else catches 23 up to 68 as NE, and
        // also any value below 0 or above 360.
        if ((angel >= 0f && angel < 23f) || (angel <= 360f && angel > 337f)) {
            tvTemp.setText((int) angel + "°N");
        } else if (angel >= 293f && angel <= 337f) {
            tvTemp.setText((int) angel + "°NW");
        } else if (angel >= 293f && angel <= 237f) {
            tvTemp.setText((int) angel + "°NW");
        } else if (angel >= 248f && angel < 293f) {
            tvTemp.setText((int) angel + "°W");
        } else if (angel >= 203f && angel < 248f) {
            tvTemp.setText((int) angel + "°SW");
        } else if (angel >= 158f && angel < 203f) {
            tvTemp.setText((int) angel + "°S");
        } else if (angel >= 113f && angel < 158f) {
            tvTemp.setText((int) angel + "°SE");
        } else if (!(angel < 68f) && !(angel >= 113f)) {
            tvTemp.setText((int) angel + "°E");
        } else {
            tvTemp.setText((int) angel + "°NE");
        }
    }

    @Override
    public void updateMagnetich(double magMagnitude) {

    }

    @Override
    public void updateRoll(double x, double z) {

    }




    @Override
    public void onScreenDown() {
        // Hides the needle when CompassGPS reports the screen facing down; onScreenUp shows it
        // again.
        ivNeedle.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivNeedle.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping in both onPause and onStop means stop can be called twice in a row; onResume is
        // the only place it starts again.
        if (mCompassGPS != null)
            mCompassGPS.stop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mCompassGPS != null)
            mCompassGPS.start();
        // Refreshes the labels from the held location each time the screen returns to the front.
        if (mMyLocation != null) {
            String[] reuslt = CompassUtils.getFormattedLocationInDegree(mMyLocation.getLatitude(), mMyLocation.getLongitude());
            tvLocation1.setText(reuslt[0]);
            tvLocation2.setText(reuslt[1]);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCompassGPS != null)
            mCompassGPS.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(NetwortRecive);
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity, then StartApp is given the back event.
        super.onBackPressed();
        StartAppAd.onBackPressed(this);

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_iv__back:
                onBackPressed();
                break;
            case R.id.map_et__location:
                // Clears the previous marker and route before a new search, so only one
                // destination is shown at a time. Before the map is ready there is nothing to clear.
                if (mGoogleMap != null)
                    mGoogleMap.clear();
                findPlace();
                break;

            default:
                break;
        }
    }

    public void findPlace() {
        // The full-screen mode constant doubles as the request code, which onActivityResult
        // matches.
        PlaceAutocomplete.IntentBuilder intentBuilder = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN);
        Intent intent = null;
        // If Play Services is missing or needs repair, build throws, the exception is dropped and
        // no search screen opens.
        try {
            intent = intentBuilder.build(this);
            startActivityForResult(intent, PlaceAutocomplete.MODE_FULLSCREEN);
        } catch (GooglePlayServicesRepairableException e) {
        } catch (GooglePlayServicesNotAvailableException e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only place-search results are handled; code 1 from settingLocation falls through with
        // nothing done.
        if (requestCode == PlaceAutocomplete.MODE_FULLSCREEN) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng().latitude);
                LatLng latNeed = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                etLocation.setText(place.getName());
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latNeed, 15);
                // The marker is added to mGoogleMap, which onMapReady sets; the marker and camera
                // both use latNeed.
                mGoogleMap.addMarker(new MarkerOptions().title("" + place.getName()).snippet(place.getAddress() + "").position(latNeed));
                mGoogleMap.animateCamera(cameraUpdate);
                // The route starts at latCurrent, the position read when the map became ready, not
                // a live position.
                route(latCurrent, latNeed);
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());
            }
        }
    }

    @SuppressLint("HandlerLeak")
    protected void route(LatLng sourcePosition, LatLng destPosition) {
        // The no-argument Handler binds to the calling thread's looper, here the main thread
        // through onActivityResult, so handleMessage can draw on the map. handleMessage reads
        // msg.obj as a DOM Document holding the directions reply.
        GoogleMapDirectionAsyncTask asyncTask = new GoogleMapDirectionAsyncTask(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Any failure in parsing or drawing, including a msg.obj that is not a Document,
                // is caught and only printed, so no route appears.
                try {
                    Document doc = (Document) msg.obj;
                    GoogleMapDirection md = new GoogleMapDirection();
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);

                    // Points are added in the order getDirection returns them, and the line joins
                    // them in that order.
                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }
                    mGoogleMap.addPolyline(rectLine);

                    md.getDurationText(doc);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, sourcePosition, destPosition, "driving");

        asyncTask.execute();

    }

    @Override
    public void settingLocation() {
        // Opens the system location settings when asked through CallSettingEnableLocation.
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(viewIntent, 1);
    }
}
