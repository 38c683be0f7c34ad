/*
 * Runs a screen that combines a compass, a bubble level, the current place name and a flashlight
 * toggle, with a banner ad at the bottom. onCreate sets up the ads, views and sensors, asks for
 * location permission and registers a connectivity receiver; CompassGPS pushes heading, field
 * strength, roll/pitch and face-up/face-down state back through the callback methods. Location
 * flows from the permission result, a settings return or a data connection into setUpGPS, which
 * fills mMyLocation; updateData later adds the place text, and the map and info screens receive
 * that object. Accelerometer samples are smoothed in onSensorChanged and become pixel offsets that
 * slide the bubble. Sensor listeners live between onResume and onPause, and the camera is held
 * only while the torch is on.
 */
package com.mivirel.mobilenumber.compassmap.display;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mivirel.mobilenumber.compassmap.brocad.FindGPSCkecker;
import com.mivirel.mobilenumber.compassmap.brocad.NetworkUtil;
import com.mivirel.mobilenumber.compassmap.callback.CallSettingEnableLocation;
import com.mivirel.mobilenumber.compassmap.callback.ChangeText;
import com.mivirel.mobilenumber.compassmap.callback.FinishApp;
import com.mivirel.mobilenumber.compassmap.callback.GetLocationAsyntask;
import com.mivirel.mobilenumber.compassmap.callback.Listenhorizontal;
import com.mivirel.mobilenumber.compassmap.callback.UpdateLocation;
import com.mivirel.mobilenumber.compassmap.entities.AppConstant;
import com.mivirel.mobilenumber.compassmap.entities.CompassGPS;
import com.mivirel.mobilenumber.compassmap.entities.DiaLogWarring;
import com.mivirel.mobilenumber.compassmap.entities.MyLocation;
import com.mivirel.mobilenumber.compassmap.myutils.CompassUtils;
import com.mivirel.mobilenumber.compassmap.myutils.DialogNotConnected;
import com.mivirel.mobilenumber.compassmap.myutils.MyTextView;
import com.mivirel.mobilenumber.compassmap.showad.TcpSharedPreMethod;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NightModeActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {


    /**
     * Request code shared by both permission requests and by onActivityResult, so all three routes
     * end in setUpGPS.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private ImageView ivCenter,  ivWarning;
    private LinearLayout ivBtMap;
    private LinearLayout ivBtLocation;
    private LinearLayout ivShowRate;
    private LinearLayout ivBtFlashLight;
    private TextView tvC;
    private TextView tvLocation;

    private MyTextView tvMagnetic, tvX, tvY;
    private CompassGPS compassGPS;
    /*--- Location ---*/
    private FindGPSCkecker mFindGpsCkecker;
    private double mLatitude;
    private double mLongitude;
    private BroadcastReceiver NetwortRecive;
    private GetLocationAsyntask mGetLocationAsyntask;
    private MyLocation mMyLocation;

    /**
     * Both lock flags stay false unless set elsewhere; while bubble_locked is true the bubble
     * stops following the sensor.
     */
    boolean clinometer_locked;
    private boolean bubble_locked;
    private ImageView ivLineCenter,  ivBall;
    private ImageView  bubbleLevel,bubble,ivBgLock;

    SensorManager sensorManager;
    Sensor magnetometer,accelerometer,orientation;

    private Camera camera;
    private double startInclinationX;
    private double startInclinationY;
    /**
     * Smoothing factor for lowPass: each new accelerometer sample moves the filtered value 30% of
     * the way toward the raw reading.
     */
    float BETA=0.3f;
    /**
     * Filtered gravity vector; null until the first accelerometer event, after which lowPass
     * updates this same array in place.
     */
    float[] mGravity;
    float[] mGeomagnetic;
    private double currentInclinationX;
    private double currentInclinationY;
    private double inclination;
    private double currentSway;
    private boolean checkInfo;
    private ImageView ivCompass;
    private LinearLayout ivLocked;
    /**
     * Torch state driven by the flash button: false means the next tap turns the torch on, true
     * means it turns it off.
     */
    boolean checkFlast = false;
    private static final String TAG = "CompassActivity";


    /**
     * Loads a banner through a chain of three ad sources, each tried only when the one before
     * fails. The com.facebook.ads AdView goes first; its onError starts a Google Mobile Ads smart
     * banner, and if that fails too, a StartApp Banner is added. All exceptions are swallowed, so
     * an ad failure cannot break onCreate.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
           final AdView adView  = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);;

          adView.  setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Only a failure from this activity's own placement starts the fallback.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NightModeActivity.this);
                            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clearing the container first means the fallback banner
                                        // is the only view shown once it loads.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    Banner startAppBanner = new Banner(NightModeActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view joins the container only after it has content, so a failed load
                    // leaves the container empty.
                    BannerContainer.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
          adView.  loadAd();
        } catch (Exception ex) {
        }

    }
    /**
     * Heading smoothing state: sample holds up to the five latest azimuths, and MeanAngle combines
     * them in getMeanAngle.
     */
    MeanAngle mean = new MeanAngle();
    /**
     * Sensor-handling mode; 0 is the only value assigned, and it turns on the accelerometer path
     * in onSensorChanged and the extra registration in onResume.
     */
    int method = 0;
    List<Double> sample = new ArrayList<Double>();
    /**
     * Looks up the level views and the three sensors. Must run after setContentView;
     * getDefaultSensor returns null when a device lacks that sensor type.
     */
    private void setupLevelView() {
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }
    /**
     * Returns true only when fine location is already granted. Otherwise it starts the system
     * request, first showing an explanation dialog if the platform says one is due, and returns
     * false. The answer then arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                new AlertDialog.Builder(this).setTitle("GPS is settings")

                        .setMessage("GPS is not enabled. Do you want to go to settings menu?")
                        .setPositiveButton("Setting", new DialogInterface.OnClickListener() {


                            public void onClick(
                                    DialogInterface dialogInterface, int i) {

                                // The request starts only from the positive button; dismissing the
                                // dialog leaves location unrequested until the next launch.
                                ActivityCompat.requestPermissions(NightModeActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        }).create().show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {

            return true;
        }
    }

    /**
     * Builds fresh location helpers on every call. If a fix is available, the coordinates go into
     * mMyLocation and are passed to the lookup task; otherwise the checker's own settings alert is
     * shown. mMyLocation must already exist, which is why onCreate runs initViews before anything
     * that can reach this method.
     */
    private void setUpGPS() {
        // Going back to false means a new fix is not counted as the result of opening the info
        // screen.
        checkInfo = false;
        mGetLocationAsyntask = new GetLocationAsyntask(this, this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);

        if (mFindGpsCkecker.canGetLocation()) {

            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();
            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            mGetLocationAsyntask.execute(mLatitude, mLongitude);

        } else {

            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 99 starts a new location attempt; every other result is ignored here.
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to the location request of checkLocationPermission arrives here.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setUpGPS();
        }
    }

    /**
     * Order matters here: the ad SDKs are initialised before BannerAdd, setContentView before any
     * findViewById, and initViews before setupLevelView and checkLocationPermission, because later
     * steps use the views and mMyLocation those calls create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        setContentView(R.layout.night_activity);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        AddOptimization addOptimization = new AddOptimization(this);
        addOptimization.loadADAudiounce();
        BannerAdd();
        MultiDex.install(this);
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        // The return value is not used; when permission is already granted, location starts later
        // from the connectivity receiver or onResume.
        checkLocationPermission();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Any connectivity change that leaves the device on mobile or Wi-Fi data triggers a fresh
        // location lookup. The receiver is registered here and unregistered in onDestroy.
        NetwortRecive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = NetworkUtil.getConnectivityStatus(NightModeActivity.this);
                if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();

                }
            }
        };

        registerReceiver(NetwortRecive, intentFilter);
        // With no network at launch the user sees a notice, while the receiver stays registered so
        // a later connection still starts a lookup.
        if (NetworkUtil.getConnectivityStatus(NightModeActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED){
            new DialogNotConnected(this).show();
        }
    }



    /**
     * Binds every view and click handler and creates the location holder and CompassGPS. "Wait..."
     * in tvLocation is the marker onResume checks to retry the lookup.
     */
    private void initViews() {

        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");



        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A marquee only scrolls in a TextView that is selected, so long place names need this.
        tvLocation.setSelected(true);
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);
        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);

        ivCenter = (ImageView) findViewById(R.id.home_iv_center);
       ivBall = (ImageView) findViewById(R.id.home_iv_ball);
        ivLineCenter = (ImageView) findViewById(R.id.home_iv_line_center);
        // Uses the same id as bubbleLevel, so both fields refer to the same ImageView.
        ivBgLock = (ImageView) findViewById(R.id.home__iv_bt_clocked);



        ivWarning = (ImageView) findViewById(R.id.home__iv_bt_warning);
        ivBtMap = (LinearLayout) findViewById(R.id.home__iv_bt_map);
      ivBtFlashLight = (LinearLayout) findViewById(R.id.home__iv_bt_flash);

       ivBtLocation = (LinearLayout) findViewById(R.id.home__iv_bt_location);

        ivShowRate = (LinearLayout) findViewById(R.id.home__iv_bt_rate);
        ivShowRate.setOnClickListener(this);

        ivWarning.setOnClickListener(this);
        ivBtLocation.setOnClickListener(this);
        ivBtMap.setOnClickListener(this);
        ivBtFlashLight.setOnClickListener(this);

        tvC = (TextView) findViewById(R.id.home__tv_c);
        ivCompass = (ImageView) findViewById(R.id.home_iv_compass);
        // The activity is passed in all three roles; the compass then reports through
        // changeCoordinate, updateMagnetich, updateRoll and onScreenUp/onScreenDown.
        compassGPS = new CompassGPS(this, this, this);

        // When no suitable sensor is flagged, a warning dialog opens; it also gets this activity,
        // which implements FinishApp.
        if (!AppConstant.IS_SENSOR) {
            new DiaLogWarring(this, this).show();
        }

        // The compass image and the ball are handed to CompassGPS only after it is built, so it
        // can rotate and move them.
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;
    }

    private void goToMap() {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        // The map receives the location object as it is right now, with whatever coordinates and
        // text it holds.
        intent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(intent);

    }


    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();


    }


    /**
     * Stops the compass and removes this listener from all three sensors; onResume registers them
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        compassGPS.stop();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        compassGPS.start();

        // Retries the lookup only while no place text has arrived and setUpGPS has already run
        // once, since mFindGpsCkecker is created there.
        if (tvLocation.getText().toString().equals("Wait...")) {
            if (mFindGpsCkecker != null)
                setUpGPS();

        }

        if(method == 0 ){
            sensorManager.registerListener(this,orientation,SensorManager.SENSOR_DELAY_GAME);

        }
        sensorManager.registerListener(this,orientation,SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this,magnetometer,SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();

    }

    /**
     * Face-down and face-up states swap which marker is shown: the centre line or the ball.
     */
    @Override
    public void onScreenDown() {
        ivLineCenter.setVisibility(View.VISIBLE);

        ivBall.setVisibility(View.GONE);
    }

    @Override
    public void onScreenUp() {
        ivLineCenter.setVisibility(View.GONE);

        ivBall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The location button and the location label both open the info screen with the
            // current location.
            case R.id.home__iv_bt_location: {
                checkInfo = true;
                Intent mIntent = new Intent(this, InfoLocationActivity.class);
                mIntent.putExtra("MY_LOCATION",mMyLocation);

                startActivity(mIntent);
                break;
            }
            case R.id.home__iv_bt_flash:

                // From Android 6.0 the camera permission is checked at runtime; without it, the
                // tap only starts the request and the torch stays as it was.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    }
                    else
                    {
                        if(CompassUtils.isFlashSupported(getPackageManager()))
                        {
                            // Second tap turns the torch off; the break leaves the switch before
                            // the turn-on code below.
                            if(checkFlast == true) {
                                startFlashLight(false);
                                checkFlast = false;
                                break;
                            }

                            startFlashLight(true);
                            checkFlast = true;
                        }
                        else
                        {
                            AlertDialog alert = new AlertDialog.Builder(this).create();
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new Dialog.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e("err", "The device's camera doesn't support flash.");
                                }
                            });
                            alert.show();
                        }
                    }
                }
                else
                {
                    if(CompassUtils.isFlashSupported(getPackageManager()))
                    {
                        if(checkFlast == true) {
                            startFlashLight(false);
                            checkFlast = false;
                            break;
                        }

                        startFlashLight(true);
                        checkFlast = true;
                    }
                    else
                    {
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new Dialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("err", "The device's camera doesn't support flash.");
                            }
                        });
                        alert.show();
                    }
                }
                break;
            case R.id.home__iv_bt_map:

                checkInfo = false;
                goToMap();
                break;
            case R.id.home__iv_bt_warning:

                startActivity(new Intent(this, HowToUseActivity.class));
                break;
            case R.id.home__tv_location: {
                checkInfo = true;
                Intent mIntent = new Intent(this, InfoLocationActivity.class);
                mIntent.putExtra("MY_LOCATION",mMyLocation);

                startActivity(mIntent);
                break;
            }
        }
    }

    /**
     * Turns the torch on or off. The camera is opened lazily on the first call. Turning on sets
     * torch mode and starts a preview on a dummy SurfaceTexture. Turning off stops the preview and
     * releases the camera, then clears the field, so the next "on" opens it again.
     */
    public void startFlashLight(boolean checked) {
        if( camera == null)
        {
            camera = Camera.open();
        }
        Camera.Parameters p = camera.getParameters();
        if(checked) {

            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            try {
                // A failed preview-texture call is ignored, and the preview still starts.
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            camera.startPreview();

        }
        else
        {
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.stopPreview();

            camera.release();
            camera = null;
        }
    }

    /**
     * Maps an azimuth in degrees to a label with the whole-degree value and one of eight compass
     * points, each covering 45° around its centre. For example, 300.7 gives "300°NW", 22.9 gives
     * "22°N" and 337.5 gives "337°N". Values below 0 or above 360 match no branch and leave the
     * previous text.
     */
    @Override
    public void changeCoordinate(float azimuth) {

        if ((azimuth >= 0 && azimuth < 23) || (azimuth <= 360 && azimuth > 337)) {
            tvC.setText((int) azimuth + "°N");

        } else if (azimuth >= 293 && azimuth <= 337) {
            tvC.setText((int) azimuth + "°NW");

        } else if (azimuth >= 248 && azimuth < 293) {
            tvC.setText((int) azimuth + "°W");

        } else if (azimuth >= 203 && azimuth < 248) {
            tvC.setText((int) azimuth + "°SW");

        } else if (azimuth >= 158 && azimuth < 203) {
            tvC.setText((int) azimuth + "°S");

        } else if (azimuth >= 113 && azimuth < 158) {
            tvC.setText((int) azimuth + "°SE");

        } else if (azimuth >= 68 && azimuth < 113) {
            tvC.setText((int) azimuth + "°E");

        } else if (azimuth >= 23 && azimuth < 68) {
            tvC.setText((int) azimuth + "°NE");

        }
    }

    @Override
    public void updateMagnetich(double magnetich) {
        // Rounds to whole microtesla; 47.6 becomes "48μT".
        tvMagnetic.setText(Math.round(magnetich) + "μT");
    }

    @Override
    public void updateRoll(double roll, double pitch) {

        // One decimal place; roll -3.456 shows as "X -3.5°".
        NumberFormat formatter = new DecimalFormat("#0.0");

        if (roll > 0) {
            tvX.setText("X " + formatter.format(roll) + "°");
        } else {
            tvX.setText("X " + formatter.format(roll) + "°");
        }
        // The displayed Y is -(90 + pitch), so pitch -80 shows as "Y -10.0°".
        tvY.setText("Y " + formatter.format(-(90 + pitch)) + "°");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(NetwortRecive);
        // A torch left on goes out with the screen.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void updateData(String location) {
        // The label and the location object keep the same text, so screens opened later get the
        // latest place name.
        tvLocation.setText(location);
        mMyLocation.setLocation(location);
    }

    @Override
    public void settingLocation() {
        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 does not match the code onActivityResult acts on.
        startActivityForResult(callGPSSettingIntent, 1);
    }



    /**
     * The accelerometer branch filters each sample into mGravity and moves the bubble right away.
     * The second block runs only when both gravity and geomagnetic arrays are present. It builds a
     * rotation matrix, takes the azimuth in degrees and adds it to the smoothing window, then
     * updates the bubble again.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (method==0){
            switch(event.sensor.getType()){
                case Sensor.TYPE_ACCELEROMETER:
                    // The clone keeps the platform's event buffer out of the filter; on the first
                    // event lowPass returns this copy, which then becomes mGravity.
                    mGravity = lowPass(event.values.clone(),mGravity,BETA);
                    getInclinations();
                    if (!bubble_locked){
                        animate(bubble,
                                new double[]{startInclinationX,startInclinationY},
                                new double[]{-currentInclinationX,-currentInclinationY},
                                210);
                        // The end of this animation is saved as the start of the next, so the
                        // bubble glides from where it last stopped.
                        startInclinationX = -currentInclinationX;
                        startInclinationY = -currentInclinationY;
                    }
                    break;



            }
        }

        if(mGravity != null && mGeomagnetic != null)
        {
            float R[] = new float[9];
            float I[] = new float[9];

            // getRotationMatrix returns false when the device is close to free fall or the vectors
            // give no usable frame; orientation is skipped then.
            boolean success = SensorManager.getRotationMatrix(R,I,mGravity,mGeomagnetic);
            if(success)
            {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R,orientation);
                double angle = Math.toDegrees(orientation[0]);
                getMeanAngle(angle);

                getInclinations();
                if (!bubble_locked){
                    animate(bubble,
                            new double[]{startInclinationX,startInclinationY},
                            new double[]{-currentInclinationX,-currentInclinationY},
                            210);
                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;
                }
            }

        }
    }

    /**
     * Slides the view from one pixel offset to another over the given milliseconds. Fill-after
     * keeps it at the end offset, since a TranslateAnimation does not move the view's real
     * position.
     */
    private void animate(View bubble, double[] startPos, double[] currentPos, int ANIMATION_DURATION) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                (float)startPos[0], (float)currentPos[0],
                (float)startPos[1],(float)currentPos[1]);

        translateAnimation.setDuration(ANIMATION_DURATION);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        bubble.startAnimation(translateAnimation);
    }

    /**
     * Normalises the filtered gravity to a unit vector. inclination is the tilt from vertical:
     * acos of the z part, in degrees. The x and y parts become pixel offsets: for gravity (0, 4.9,
     * 8.5), the norm is about 9.81 and y is about 0.5. With a 300 px level and a 60 px bubble, the
     * half-space is 150 - 30 = 120, giving a Y offset of about 60 px. An all-zero vector divides 0
     * by 0 and gives NaN.
     */
    private void getInclinations() {
        double normFactor = Math.sqrt(
                mGravity[0] * mGravity[0] +
                        mGravity[1] * mGravity[1] +
                        mGravity[2] * mGravity[2]);

        double[] inclinations = new double[3];
        inclinations[0]=mGravity[0] / normFactor;
        inclinations[1]=mGravity[1] / normFactor;
        inclinations[2]=mGravity[2] / normFactor;

        inclination = Math.toDegrees(Math.acos(inclinations[2]));
        currentInclinationX = -Math.toDegrees(Math.asin(inclinations[0]));
        currentInclinationY = Math.toDegrees(Math.asin(inclinations[1]));
        // scale the bubble offset to the free space inside the level view
        double width = (bubbleLevel.getWidth()/2)-(bubble.getWidth()/2);
        currentInclinationX = -(inclinations[0]) * width;
        currentInclinationY = (inclinations[1]) * width;
    }

    /**
     * Keeps a sliding window of the last five angles by adding the new one, then dropping the
     * oldest once there are six. With one sample it returns the raw angle; otherwise the window
     * goes to MeanAngle.
     */
    private double getMeanAngle(double angle){
        sample.add(angle);
        if (sample.size()>5){
            sample.remove(0);
        }
        double result= (sample.size()>1)? mean.getMeanAngle(sample):angle;

        return result;
    }


    /**
     * An exponential moving average applied in place: output[i] += alpha * (input[i] - output[i]).
     * For example, output 9.0, input 10.0 and alpha 0.3 give 9.3. With no previous output it
     * returns the input array itself as the starting value.
     */
    protected float[] lowPass(float[] input, float[] output,float alpha){
       if(output==null)return input;
       for(int i=0;i<input.length;i++){
           output[i] = output[i] + alpha * (input[i]-output[i]);
       }
        return output;
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
