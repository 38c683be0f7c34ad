/*
 * Runs a single screen that combines a compass readout, a bubble level, the current address, a
 * torch toggle and a banner ad. onCreate sets up the ad chain, binds the views, looks up the
 * sensors, asks for location permission and listens for connectivity changes. Every route to
 * location setup goes through setUpGPS, which relies on the mMyLocation that initViews creates.
 * The compass helper is started in onStart and onResume and stopped in onPause and onStop, and the
 * callback methods turn the values they are given into text and view visibility. Raw sensor
 * readings arrive in onSensorChanged, where the accelerometer is smoothed by lowPass, turned into
 * pixel offsets by getInclinations and drawn by animate.
 */
package com.mivirel.mobilenumber.compassmap.display;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.facebook.ads.AdSettings;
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

/**
 * Implements each callback interface itself, so helpers built with this activity as an argument
 * can call into the methods below; the sensor listener is registered in onResume and removed in
 * onPause.
 */
public class CompassActivity extends AppCompatActivity implements Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {

    private static final String TAG = "CompassActivity";
    /**
     * Request code shared by the request in checkLocationPermission and the checks in
     * onRequestPermissionsResult and onActivityResult; a change here reaches all three.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private TextView tvLocation;
    /**
     * View show value of level
     */
    private TextView tvC;
    private MyTextView tvX;
    private MyTextView tvY;
    private MyTextView tvMagnetic;
    /**
     * View of compass
     */
    private ImageView ivCompass;
    private ImageView ivCenter, ivBall, ivLineCenter, ivWarning;
    private ImageView ivBgLock;
    private LinearLayout ivBtMap, ivBtLocation, ivShowRate, ivBtFlashLight;
    private LinearLayout ivLocked;
    /**
     * define class get location
     */
    private GetLocationAsyntask mGetLocationAsyntask;
    /**
     * location User
     */
    private MyLocation mMyLocation;
    private CompassGPS compassGPS;
    private double mLatitude;
    private double mLongitude;
    /**
     * Created anew by each setUpGPS call; onResume uses its being non-null to know that location
     * setup has already run once.
     */
    private FindGPSCkecker mFindGpsCkecker;

    private boolean checkInfo;

    private Camera camera;

    /**
     * True while the torch is on; onClick flips it right after each startFlashLight call.
     */
    boolean checkFlast = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver NetwortRecive;

    // level
    SensorManager sensorManager;

    Sensor accelerometer;

    Sensor magnetometer;

    Sensor orientation;

    /**
     * Smoothed accelerometer vector; null until the first reading, when lowPass hands back that
     * reading's clone, which later readings then update in place.
     */
    float[] mGravity;

    float[] mGeomagnetic;

    /**
     * Smoothing weight for lowPass: each new reading moves the stored value 30% of the way toward
     * it.
     */
    float BETA = 0.3f;

    private ImageView bubble;

    private ImageView bubbleLevel;

    private double currentInclinationX;

    private double currentInclinationY;

    /**
     * Pixel offset where the last bubble animation ended, used as the start of the next one so the
     * bubble never jumps back to the centre between readings.
     */
    private double startInclinationX;

    private double startInclinationY;

    private double inclination;

    /**
     * While true, onSensorChanged leaves the bubble where it is; it starts out false.
     */
    private boolean bubble_locked;

    boolean clinometer_locked;

    private double currentSway;

    /**
     * Tries three banner sources in turn: a Facebook banner, then on Facebook error an AdMob smart
     * banner, then on AdMob failure a StartApp banner. Exceptions thrown while building them are
     * swallowed, so an ad problem never stops the screen from loading.
     */
    private void BannerAdd() {
        try {

            final RelativeLayout BannerContainer = findViewById(R.id.adViewContainer);

            final AdView adView;

            adView = new AdView(this, CommonUtilities.BG_BANNER_ON_HOME, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // Only an error for the home banner placement leads to the fallback; any other
                    // placement id leaves the container as it is.
                    if (ad.getPlacementId().equals("" + CommonUtilities.BG_BANNER_ON_HOME)) {
                        try {
                            final com.google.android.gms.ads.AdView adView1 = new com.google.android.gms.ads.AdView(CompassActivity.this);
                            adView1.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView1.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder().addTestDevice(CommonUtilities.TestDeviceID).build();
                            adView1.loadAd(adRequest);
                            adView1.setAdListener(new com.google.android.gms.ads.AdListener() {
                                public void onAdLoaded() {
                                    // Code to be executed when an ad finishes loading.
                                    super.onAdLoaded();
                                    try {
                                        // Clearing first keeps the container to a single banner
                                        // even if a view was added there before.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);
                                    Banner startAppBanner = new Banner(CompassActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }


                            });

                        } catch (Exception e) {
                            //DO nothing
                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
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


    /**
     * Only looks the sensors up; they are registered in onResume, so no readings arrive before the
     * activity is resumed. bubbleLevel and ivBgLock refer to the same view id.
     */
    private void setupLevelView() {

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);

        bubble = (ImageView) findViewById(R.id.bubble);


        orientation = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    }


    /**
     * Returns true only when fine location is already granted. Otherwise it starts a request,
     * either directly or from the rationale dialog, and returns false; the answer arrives later in
     * onRequestPermissionsResult. The dialog has only a positive button, so dismissing it requests
     * nothing.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle("GPS is settings").setMessage("GPS is not enabled. Do you want to go to settings menu?").setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        ActivityCompat.requestPermissions(CompassActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }).create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    private void setUpGPS() {
        checkInfo = false;
        // A fresh task is built on every call because an AsyncTask instance can be executed only
        // once, and this method may run many times, for example once per connectivity change.
        mGetLocationAsyntask = new GetLocationAsyntask(this, this);
        mFindGpsCkecker = new FindGPSCkecker(this, this);
        // mMyLocation must already exist from initViews; the coordinates are stored in it before
        // the task starts, so the map and info screens can pass them on.
        if (mFindGpsCkecker.canGetLocation()) {
            mLatitude = mFindGpsCkecker.getLatitude();
            mLongitude = mFindGpsCkecker.getLongitude();
            mMyLocation.setLongitude(mLongitude);
            mMyLocation.setLatitude(mLatitude);
            mGetLocationAsyntask.execute(mLatitude, mLongitude);

        } else {
            // Only the settings prompt is shown here; setup runs again from onResume while the
            // text still reads Wait..., or from the network receiver.
            mFindGpsCkecker.showSettingsAlert();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Must run before any setUpGPS call, since it creates mMyLocation; it also binds every view
     * and click handler that the rest of the class uses.
     */
    private void initViews() {

        mMyLocation = new MyLocation();
        mMyLocation.setLocation("");
        tvLocation = (TextView) findViewById(R.id.home__tv_location);
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Marquee scrolling runs only while the TextView is selected.
        tvLocation.setSelected(true);
        // This placeholder doubles as a flag: onResume retries location setup while the text still
        // equals Wait..., so both strings must change together.
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);
        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);
        // compass

        ivCenter = (ImageView) findViewById(R.id.home_iv_center);
        ivBall = (ImageView) findViewById(R.id.home_iv_ball);
        ivLineCenter = (ImageView) findViewById(R.id.home_iv_line_center);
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
        // Level


        tvC = (TextView) findViewById(R.id.home__tv_c);
        // compass
        ivCompass = (ImageView) findViewById(R.id.home_iv_compass);

        compassGPS = new CompassGPS(this, this, this);
        // The warning dialog appears when AppConstant.IS_SENSOR is false; the rest of the screen
        // still loads.
        if (!AppConstant.IS_SENSOR) {

            new DiaLogWarring(CompassActivity.this, CompassActivity.this).show();

        }

        // The helper's views are assigned after construction and before onStart calls start, which
        // follows onCreate.
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        compassGPS.ivNeedle = ivBall;

    }

    private void goToMap() {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        // MyLocation goes in under the key MY_LOCATION, the same key used for
        // InfoLocationActivity, so it must be Serializable or Parcelable for putExtra to accept
        // it.
        intent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);
        // The layout must be set before BannerAdd, initViews and setupLevelView look up their
        // views.
        setContentView(R.layout.compass_activity);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);

        //audiance
        AddOptimization Addoptim = new AddOptimization(CompassActivity.this);
        Addoptim.loadADAudiounce();

        BannerAdd();

        MultiDex.install(this);


        initViews();


        TcpSharedPreMethod.startApp(CompassActivity.this);

        setupLevelView();

        // The result is ignored here. When permission is granted later, location setup starts from
        // onRequestPermissionsResult, onResume or the network receiver.
        checkLocationPermission();

        // initViews has already run here, so a connectivity event that calls setUpGPS finds
        // mMyLocation in place.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Any connectivity change, once connectivity is mobile or Wi-Fi, triggers a new location
        // lookup. Frequent toggling therefore starts several lookups.
        NetwortRecive = new BroadcastReceiver() {

            @Override
            public void onReceive(Context paramContext, Intent paramIntent) {
                int status = NetworkUtil.getConnectivityStatus(CompassActivity.this);
                if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {

                    setUpGPS();

                }
            }
        };
        registerReceiver(NetwortRecive, intentFilter);

        // Checked once at start; the receiver covers later reconnections.
        if (NetworkUtil.getConnectivityStatus(this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();
    }

    @Override
    protected void onPause() {
        // Unregistering the listener here means onSensorChanged never runs while the screen is
        // paused.
        super.onPause();
        compassGPS.stop();
        //clean accelerometer event
        sensorManager.unregisterListener(this);


    }

    @Override
    protected void onResume() {

        super.onResume();
        compassGPS.start();

        // Retries location only when setup has run before and no address has replaced the Wait...
        // text yet.
        if (tvLocation.getText().toString().equals("Wait...")) {
            if (mFindGpsCkecker != null)
                setUpGPS();
        }

        if (method == 0) {
            sensorManager.registerListener(this, orientation,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // All three registrations deliver their readings to onSensorChanged at the GAME rate.
        sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onStop() {
        super.onStop();
        compassGPS.stop();

    }

    @Override
    public void onScreenDown() {
        // onScreenDown and onScreenUp each show exactly one of the centre line and the ball.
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
            // The location button and the location text both open the info screen with the current
            // MyLocation.
            case R.id.home__iv_bt_location:
                checkInfo = true;
                Intent intent = new Intent(this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);
                break;

            case R.id.home__iv_bt_flash: {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Without camera permission only the request is made, with code 100;
                    // onRequestPermissionsResult acts on code 99 alone, so the torch switches on
                    // at the next tap.
                    if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                        String permission = Manifest.permission.CAMERA;
                        int requestCode = 100;
                        requestPermissions(new String[]{permission}, requestCode);

                    } else {
                        boolean isFlashAvailable = CompassUtils.isFlashSupported(getPackageManager());
                        if (!isFlashAvailable) {

                            AlertDialog alert = new AlertDialog.Builder(CompassActivity.this)
                                    .create();
                            alert.setTitle("No Camera Flash");
                            alert.setMessage("The device's camera doesn't support flash.");
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e("err", "The device's camera doesn't support flash.");
                                }
                            });
                            alert.show();
                            return;
                        } else {
                            // checkFlast holds the state before this tap, so a lit torch is
                            // switched off and an unlit one on.
                            if (checkFlast) {
                                startFlashLight(false);
                                checkFlast = false;
                            } else {
                                startFlashLight(true);
                                checkFlast = true;
                            }
                        }
                    }
                } else {
                    // Below Android M the camera permission is granted at install time, so the
                    // flash check runs straight away.
                    boolean isFlashAvailable = CompassUtils.isFlashSupported(getPackageManager());
                    if (!isFlashAvailable) {

                        AlertDialog alert = new AlertDialog.Builder(CompassActivity.this)
                                .create();
                        alert.setTitle("No Camera Flash");
                        alert.setMessage("The device's camera doesn't support flash.");
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("err", "The device's camera doesn't support flash.");
                            }
                        });
                        alert.show();
                        return;
                    } else {
                        if (checkFlast) {
                            startFlashLight(false);
                            checkFlast = false;
                        } else {
                            startFlashLight(true);
                            checkFlast = true;
                        }
                    }
                }
            }
            break;
            case R.id.home__iv_bt_map:
                checkInfo = false;
                goToMap();
                break;

            case R.id.home__iv_bt_warning:

                Intent intent1 = new Intent(CompassActivity.this, HowToUseActivity.class);
                startActivity(intent1);
                break;

            case R.id.home__tv_location:
                checkInfo = true;
                Intent intent2 = new Intent(this, InfoLocationActivity.class);
                intent2.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent2);
                break;
            default:
                break;
        }

    }


    /**
     * Opens the camera on the first switch-on. Switching on sets torch mode and starts a preview
     * on a throwaway SurfaceTexture, so no view has to show it; switching off releases the camera
     * and clears the field, so the next switch-on opens it again.
     */
    public void startFlashLight(boolean flashLight) {
        if (camera == null) {
            camera = Camera.open();
        }
        Parameters p = camera.getParameters();
        if (flashLight) {
            p.setFlashMode(Parameters.FLASH_MODE_TORCH);
            camera.setParameters(p);
            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            camera.startPreview();
        } else {
            p.setFlashMode(Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    @Override
    public void changeCoordinate(float rangeC) {
        // Each of the eight compass points covers about 45 degrees centred on its direction; north
        // wraps across 0/360. Each band ends where the next begins, so values such as 292.5 or
        // 67.5 fall in the band below.
        if ((rangeC >= 0.0f && rangeC < 23.0f)
                || (rangeC <= 360.0f && rangeC > 337.0f)) {
            // The degree is truncated, not rounded: 337.9 falls in the north band and shows 337°N,
            // and 22.9 shows 22°N. A value below 0 or above 360 matches no branch and leaves the
            // previous text.
            tvC.setText(((int) rangeC) + "°N");
        } else if (rangeC >= 293.0f && rangeC <= 337.0f) {
            tvC.setText(((int) rangeC) + "°NW");
        } else if (rangeC >= 248.0f && rangeC < 293.0f) {
            tvC.setText(((int) rangeC) + "°W");
        } else if (rangeC >= 203.0f && rangeC < 248.0f) {
            tvC.setText(((int) rangeC) + "°SW");
        } else if (rangeC >= 158.0f && rangeC < 203.0f) {
            tvC.setText(((int) rangeC) + "°S");
        } else if (rangeC >= 113.0f && rangeC < 158.0f) {
            tvC.setText(((int) rangeC) + "°SE");
        } else if (rangeC >= 68.0f && rangeC < 113.0f) {
            tvC.setText(((int) rangeC) + "°E");
        } else if (rangeC >= 23.0f && rangeC < 68.0f) {
            tvC.setText(((int) rangeC) + "°NE");
        }

    }

    @Override
    public void updateMagnetich(double mg) {
        // Math.round gives the nearest whole microtesla, so 48.6 is shown as 49μT.
        tvMagnetic.setText("" + Math.round(mg) + "μT");
    }

    @Override
    public void updateRoll(double roll, double pitch) {
        // One decimal with at least one integer digit: 3.14 becomes 3.1 and 0.04 becomes 0.0.
        NumberFormat m = new DecimalFormat("#0.0");
        if (roll > 0) {
            tvX.setText("X " + m.format((roll)) + "°");
        } else {
            tvX.setText("X " + m.format(roll) + "°");

        }
        // Y is shown as -(90 + pitch), so a pitch of -80 shows Y -10.0°.
        tvY.setText("Y " + m.format(-((90 + (pitch)))) + "°");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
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
        tvLocation.setText(location);
        mMyLocation.setLocation(location);

    }

    @Override
    public void settingLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 1);

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // With method at 0, accelerometer readings are smoothed into mGravity and move the bubble.
        if (method == 0) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // The clone keeps mGravity separate from the event's own array, since on the
                    // first reading lowPass returns this very array as the stored one.
                    mGravity = lowPass(event.values.clone(), mGravity, BETA);


                    getInclinations();


                    if (!bubble_locked) {

                        // The target is the negated offset: for vg[0] = 0.5 and fullWidth 150,
                        // getInclinations gives -75 and the bubble slides to +75 px over 210 ms,
                        // starting where the previous slide ended.
                        animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);

                        startInclinationX = -currentInclinationX;

                        startInclinationY = -currentInclinationY;


                    }


                    break;
            }
        }

        if (mGravity != null && mGeomagnetic != null) {

            float R[] = new float[9];

            float I[] = new float[9];

            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);

            if (success) {

                float orientation[] = new float[3];

                SensorManager.getOrientation(R, orientation);


                double alpha = Math.toDegrees(orientation[0]);

                getMeanAngle(alpha);


                getInclinations();



                if (!bubble_locked) {
                    animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-currentInclinationX, -currentInclinationY}, 210);
                    startInclinationX = -currentInclinationX;
                    startInclinationY = -currentInclinationY;

                }

            }


        }


    }

    /**
     * Moves the view between two (x, y) pixel offsets over mduration ms; fillAfter keeps it drawn
     * at the end offset, since a TranslateAnimation does not move the view's layout position.
     */
    private void animate(View view, double[] from, double[] to, int mduration) {

        TranslateAnimation anim = new TranslateAnimation((float) from[0], (float) to[0], (float) from[1], (float) to[1]);

        anim.setDuration(mduration);

        anim.setFillEnabled(true);

        anim.setFillAfter(true);

        view.startAnimation(anim);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }

    /**
     * Scales the smoothed gravity to unit length and turns it into bubble offsets. inclination
     * keeps the tilt from vertical in degrees (0 when lying flat, since acos(1) = 0), while
     * currentInclinationX and Y end as pixels, not degrees. All-zero gravity makes norm 0 and
     * every value NaN.
     */
    private void getInclinations() {


        double norm = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);

        double[] vg = new double[3];

        vg[0] = mGravity[0] / norm;
        vg[1] = mGravity[1] / norm;
        vg[2] = mGravity[2] / norm;

        inclination = Math.toDegrees(Math.acos(vg[2]));

        currentInclinationX = -Math.toDegrees(Math.asin(vg[0]));

        currentInclinationY = Math.toDegrees(Math.asin(vg[1]));


        // bubble offset in pixels, scaled by the normalized gravity components
        double fullWidth = bubbleLevel.getWidth() / 2 - bubble.getWidth() / 2;


        // fullWidth is the room between the centred bubble and the level's edge, in integer
        // pixels: a 400 px level and a 100 px bubble give 200 - 50 = 150. Before layout both
        // widths are 0, so the bubble stays centred.
        currentInclinationX = -vg[0] * fullWidth;
        currentInclinationY = vg[1] * fullWidth;


    }


    /**
     * Exponential smoothing: each element moves alpha of the way toward the new input. With alpha
     * 0.3, a stored 0 and two inputs of 10, it gives 3 and then 5.1. A null output means no
     * history yet, so the input becomes the stored array; both arrays must have the same length.
     */
    protected float[] lowPass(float[] input, float[] output, float alpha) {

        if (output == null) {

            // if output is null, just return input

            return input;

        }


        for (int i = 0; i < input.length; i++) {

            output[i] = output[i] + alpha * (input[i] - output[i]);

        }


        return output;

    }

    /**
     * Sliding window of the latest heading angles in degrees, holding at most five entries.
     */
    List<Double> sample = new ArrayList<Double>();
    /**
     * When 0, selects the accelerometer branch in onSensorChanged and the extra registration in
     * onResume.
     */
    int method = 0;
    MeanAngle mean = new MeanAngle();

    /**
     * Adds the new angle, drops the oldest once there are more than five, and passes the window to
     * mean.getMeanAngle when it holds two or more entries; with a single entry the angle is
     * returned as it is. After six calls the window holds calls two to six.
     */
    private double getMeanAngle(double val) {

        double filtered_val = val;

        sample.add(val);

        if (sample.size() > 5) {
            sample.remove(0);
        }


        if (sample.size() > 1) {

            filtered_val = mean.getMeanAngle(sample);

        }


        return filtered_val;

    }


}
