/*
 * Shows a live camera preview with compass, magnetic-field, tilt and bubble-level readouts laid
 * over it, plus the current place name, a torch toggle and buttons that open the map,
 * location-info and help screens. Lifecycle callbacks drive the work: onCreate loads the banner ad
 * chain, hooks up the preview surface, binds views, asks for location permission and watches
 * connectivity, while onResume and onPause register and drop the sensor listeners. CompassGPS is
 * built with this activity as its listener, and the callback methods (changeCoordinate,
 * updateMagnetich, updateRoll, updateData) only format the values handed to them. Accelerometer
 * events are smoothed here and turned into a pixel offset for the bubble. Two Camera fields, one
 * for the preview and one for a standalone torch, share the single device camera.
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
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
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
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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

public class CameraModeActivity extends AppCompatActivity implements
        Listenhorizontal, View.OnClickListener, ChangeText, FinishApp, UpdateLocation, CallSettingEnableLocation, SensorEventListener {

    private static final String TAG = "CompassActivity";
    /**
     * Used both as the permission request code and as the activity-result code that reruns
     * setUpGPS.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    /**
     * Low-pass filtered accelerometer vector. It stays null until the first accelerometer event,
     * which is why onSensorChanged checks it before using it.
     */
    float[] mGravity;
    float[] mGeomagnetic;

    Sensor magnetometer;
    Sensor accelerometer;
    Sensor orientation;
    SensorManager sensorManager;
    /**
     * Smoothing factor for lowPass: each new reading moves the filtered value 30% of the way
     * toward it.
     */
    float BETA = 0.3f;

    private ImageView ivBgLock;
    private LinearLayout ivShowRate;
    private ImageView ivWarning;
    private LinearLayout ivBtMap;
    private LinearLayout ivBtFlashLight;
    private LinearLayout ivBtLocation;
    private TextView tvLocation;

    private TextView tvC;
    private MyTextView tvMagnetic;
    private MyTextView tvX;
    private MyTextView tvY;
    private ImageView ivCompass;
    private ImageView ivCenter;
    private ImageView ivBall;
    private ImageView ivLineCenter;

    private CompassGPS compassGPS;
    private MyLocation mMyLocation;
    private FindGPSCkecker mFindGpsCkecker;
    private GetLocationAsyntask mGetLocationAsyntask;

    private boolean checkInfo;
    private LinearLayout ivLocked;
    private Camera camera;
    /**
     * Torch state as last toggled in onClick. surfaceChanged reads it to turn the torch back on
     * when the preview restarts.
     */
    boolean checkFlast = false;
    /////broadcas
    private BroadcastReceiver NetwortRecive;
    ///// bubble
    private ImageView bubble;
    private ImageView bubbleLevel;
    private boolean bubble_locked;
    private double currentInclinationX;
    private double currentInclinationY;
    private double startInclinationX;
    private double startInclinationY;
    private double inclination;
    private double currentSway;
    private double mLatitude;
    private double mLongitude;
    /**
     * Loads a banner from three networks in turn. The com.facebook.ads banner goes first, an AdMob
     * smart banner is tried if it errors, and a StartApp banner is added if AdMob also fails. Any
     * exception is swallowed, so the container may simply stay empty.
     */
    private void BannerAdd() {
        try {
            final RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(CameraModeActivity.this, CommonUtilities.BG_BANNER_ON_HOME, AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The fallback only runs for the home placement created above, so errors
                    // reported for any other placement are ignored.
                    if (ad.getPlacementId().equals(CommonUtilities.BG_BANNER_ON_HOME + ""))
                        try {
                            final com.google.android.gms.ads.AdView adView2 = new com.google.android.gms.ads.AdView(CameraModeActivity.this);
                            adView2.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                            adView2.setAdUnitId(CommonUtilities.AM_BANNER_ON_HOME);
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(CommonUtilities.TestDeviceID)
                                    .build();
                            adView2.loadAd(adRequest);
                            adView2.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                    try {
                                        // Clears whatever the container already holds before
                                        // adding the AdMob view, so the loaded banner is the only
                                        // one shown.
                                        BannerContainer.removeAllViews();
                                        BannerContainer.addView(adView2);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    super.onAdFailedToLoad(i);

                                    Banner startAppBanner = new Banner(CameraModeActivity.this);
                                    BannerContainer.addView(startAppBanner);
                                }
                            });
                        } catch (Exception ex) {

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
        } catch (Exception ex) {

        }
    }
    ////// level
    private void setupLevelView() {
        // bubbleLevel refers to the same view as ivBgLock. Its width bounds how far the bubble can
        // move in getInclinations. getDefaultSensor returns null for any sensor the device lacks.
        sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        bubbleLevel = (ImageView) findViewById(R.id.home__iv_bt_clocked);
        bubble = (ImageView) findViewById(R.id.bubble);
        orientation = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission, either straight away or after a dialog when the system says a rationale should
     * be shown, and returns false. The answer arrives in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean check = true;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                // Setting Dialog Title
                alertDialog.setTitle("GPS is settings");

                // Setting Dialog Message
                alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

                // On pressing Settings button
                alertDialog.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(CameraModeActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);

                    }
                });
                // Creating and Showing Alert Message
                AlertDialog alert = alertDialog.create();
                alert.show();
                check = false;

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

                check = false;
            }
        }
        return check;
    }

    /**
     * Builds fresh checker and lookup objects on every call; a single AsyncTask instance can only
     * be executed once, so reusing one would fail. When a fix is available, the coordinates are
     * stored in mMyLocation before the lookup starts. Otherwise the checker shows its settings
     * prompt. mMyLocation must already exist, so initViews has to run first.
     */
    private void setUpGPS() {
        this.checkInfo = false;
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
        // Location settings opened by settingLocation return with code 1, which lands in the
        // default branch. That case is retried by onResume instead, which reruns setUpGPS while
        // the label still reads "Wait...".
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                setUpGPS();
                break;
            default:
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

    private void initViews() {
        // Shared location object that updateData fills and that is passed as the "MY_LOCATION"
        // extra to the map and info screens. The empty default means those screens get an empty
        // place name until a lookup finishes.
        mMyLocation = new MyLocation();
        // set default value
        mMyLocation.setLocation("");

        tvLocation = (TextView) findViewById(R.id.home__tv_location);

        // for marquee text
        tvLocation.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvLocation.setSelected(true);

        // This exact text doubles as the "lookup not finished" marker that onResume compares
        // against, so changing it here means changing it there too.
        tvLocation.setText("Wait...");
        tvLocation.setOnClickListener(this);

        tvMagnetic = (MyTextView) findViewById(R.id.home__tv_magnetic);
        tvX = (MyTextView) findViewById(R.id.home__tv_x);
        tvY = (MyTextView) findViewById(R.id.home__tv_y);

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
        ///click

        ivWarning.setOnClickListener(this);
        ivBtLocation.setOnClickListener(this);
        ivBtMap.setOnClickListener(this);
        ivBtFlashLight.setOnClickListener(this);


        tvC = (TextView) findViewById(R.id.home__tv_c);

        ivCompass = (ImageView) findViewById(R.id.home_iv_compass);

        compassGPS = new CompassGPS(this, this, this);

        // Devices flagged as lacking the needed sensors get a warning dialog, but the screen still
        // finishes setting up.
        if (!AppConstant.IS_SENSOR) {
            new DiaLogWarring(this, this).show();
        }

        // set value for class
        compassGPS.arrowView = (ImageView) findViewById(R.id.home_iv_compass);
        // The arrow and needle views are handed to CompassGPS after it is built, so they must be
        // set before onStart calls compassGPS.start.
        compassGPS.ivNeedle = ivBall;

    }

    /**
     * Camera held by the preview surface. It is opened in the surface callbacks and released and
     * nulled when the surface is destroyed. startFlashLight checks it first, so only one of
     * mCamera and camera owns the device at a time.
     */
    Camera mCamera;
    boolean previewing;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    Camera.Parameters param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is initialised before any content is set, since BannerAdd may later
        // create a StartApp banner.
        StartAppSDK.init(this, CommonUtilities.startAppKey, true);

        setContentView(R.layout.camera_mode_activity);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Facebook
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(CommonUtilities.TestDeviceFB);
        new AddOptimization(this);
        AddOptimization.loadADAudiounce();
        // BannerAdd looks up the ad container, so it has to follow setContentView.
        BannerAdd();
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceViewCallback());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        MultiDex.install(this);

        // initViews creates mMyLocation and compassGPS, which setUpGPS, onStart and onResume all
        // use, so it must run before the permission flow and the connectivity receiver can start a
        // lookup.
        initViews();
        TcpSharedPreMethod.startApp(this);
        setupLevelView();
        checkLocationPermission();
        ///broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // When a connectivity change leaves the device on mobile or Wi-Fi data, the location lookup
        // is rerun, since it was shown as pending while offline.
        NetwortRecive = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int status = NetworkUtil.getConnectivityStatus(CameraModeActivity.this);
                if (status == NetworkUtil.TYPE_MOBILE || status == NetworkUtil.TYPE_WIFI) {
                    setUpGPS();
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity, including while it is paused.
        registerReceiver(NetwortRecive, intentFilter);
        // No connection at startup only triggers a dialog. The receiver above starts the lookup
        // once mobile or Wi-Fi data appears.
        if (NetworkUtil.getConnectivityStatus(CameraModeActivity.this) == NetworkUtil.TYPE_NOT_CONNECTED) {
            new DialogNotConnected(this).show();
        }
    }

    private void goToMap() {
        Intent intent = new Intent(this, GoogleMapActivity.class);
        intent.putExtra("MY_LOCATION", mMyLocation);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        compassGPS.start();

    }

    /**
     * Dropping all sensor listeners while paused keeps onSensorChanged from running in the
     * background. onResume registers them again.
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
        // Retries the lookup only when the label still shows the placeholder and setUpGPS has run
        // at least once (a checker exists). This covers coming back from the settings screen
        // without a result.
        if (tvLocation.getText().toString().equals("Wait..."))
            if (mFindGpsCkecker != null) {
                setUpGPS();
            }
        if (method == 0) {
            // All listeners use SENSOR_DELAY_GAME, and getDefaultSensor results may be null on
            // devices lacking that sensor.
            sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
        }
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

            // Both the location button and the location text open the info screen with the current
            // mMyLocation. checkInfo records that the info screen was the one opened.
            case R.id.home__iv_bt_location:
                this.checkInfo = true;
                Intent intent = new Intent(this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);

                break;

            case R.id.home__iv_bt_flash:
                // From Android M the camera permission has to be granted at runtime. Request code
                // 100 is not handled in onRequestPermissionsResult, which only reacts to
                // MY_PERMISSIONS_REQUEST_LOCATION, so after granting, the user taps again to
                // toggle the torch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);// 100 is requestcode
                    } else {
                        // Devices without a flash get a dialog and return early, so checkFlast is
                        // left unchanged.
                        if (!CompassUtils.isFlashSupported(getPackageManager())) {
                            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                            alertDialog.setTitle("No Camera Flash");
                            alertDialog.setMessage("The device's camera doesn't support flash.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.e("err", "The device's camera doesn't support flash.");
                                }
                            });
                            alertDialog.show();
                            return;
                        }
                        // checkFlast flips only after startFlashLight returns. If opening the
                        // camera throws, the stored state stays as it was.
                        if (checkFlast) {
                            startFlashLight(false);
                            checkFlast = false;
                        } else {
                            startFlashLight(true);
                            checkFlast = true;
                        }

                    }
                } else {
                    if (!CompassUtils.isFlashSupported(getPackageManager())) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                        alertDialog.setTitle("No Camera Flash");
                        alertDialog.setMessage("The device's camera doesn't support flash.");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e("err", "The device's camera doesn't support flash.");
                            }
                        });
                        alertDialog.show();
                        return;
                    }
                    if (checkFlast) {
                        startFlashLight(false);
                        checkFlast = false;
                    } else {
                        startFlashLight(true);
                        checkFlast = true;
                    }
                }
                break;

            case R.id.home__iv_bt_map:
                this.checkInfo = false;
                goToMap();
                break;

            case R.id.home__iv_bt_warning:
                Intent intentWarning = new Intent(this, HowToUseActivity.class);
                startActivity(intentWarning);
                break;

            case R.id.home__tv_location:
                this.checkInfo = true;
                intent = new Intent(this, InfoLocationActivity.class);
                intent.putExtra("MY_LOCATION", mMyLocation);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    /**
     * Opens the camera on first use and keeps it while the torch is on. Turning it off releases
     * the camera and sets the field to null, so the next "on" opens it again. While the preview
     * holds the camera, a second open fails, so the torch is set on the preview camera instead.
     */
    public void startFlashLight(boolean start) {

        if (mCamera != null) {
            Camera.Parameters p = mCamera.getParameters();
            p.setFlashMode(start ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(p);
            return;
        }
        // Reached only when no preview camera is held. The device camera is opened here and kept
        // in its own field until the torch is turned off.
        if (this.camera == null) {
            this.camera = Camera.open();
        }
        Camera.Parameters p = this.camera.getParameters();

        if (start) {
            // turn on flash
            p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            this.camera.setParameters(p);

            try {
                // The preview is pointed at an off-screen texture so it can run without any
                // visible view. A failure to attach it is ignored and the preview is started
                // anyway.
                this.camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
            }
            this.camera.startPreview();

        } else {
            // turn off flash
            p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            this.camera.setParameters(p);
            this.camera.stopPreview();
            // Releasing and nulling the camera on "off" frees the device for the preview surface,
            // which opens it on its own.
            this.camera.release();
            this.camera = null;
        }

    }

    @Override
    public void changeCoordinate(float degree) {
        // Maps the heading to 8 sectors of roughly 45° each. For example, 10° and 350° show as N,
        // 45° as NE and 180° as S. Each sector ends where the next begins, so values like 22.5° or
        // 67.5° fall in the sector below.
        if (degree >= 0 && degree < 23 || degree <= 360 && degree > 337) {
            // The (int) cast truncates rather than rounds, so 359.9 shows as "359°N". A degree
            // below 0 or above 360 matches no branch and leaves the label unchanged.
            tvC.setText((int) degree + "°N");

        } else if (degree >= 293 && degree <= 337) {
            tvC.setText((int) degree + "°NW");
        } else if (degree >= 248 && degree < 293) {
            tvC.setText((int) degree + "°W");
        } else if (degree >= 203 && degree < 248) {
            tvC.setText((int) degree + "°SW");
        } else if (degree >= 158 && degree < 203) {
            tvC.setText((int) degree + "°S");
        } else if (degree >= 113 && degree < 158) {
            tvC.setText((int) degree + "°SE");
        } else if (degree >= 68 && degree < 113) {
            tvC.setText((int) degree + "°E");
        } else if (degree >= 23 && degree < 68) {
            tvC.setText((int) degree + "°NE");
        }

    }

    @Override
    public void updateMagnetich(double minetic) {
        // Rounds to the nearest whole microtesla, e.g. 47.6 becomes "48μT".
        tvMagnetic.setText(Math.round(minetic) + "μT");
    }

    @Override
    public void updateRoll(double x, double y) {
        // "#0.0" keeps one decimal and at least one integer digit, e.g. 12.34 shows as "12.3" and
        // -0.04 as "-0.0".
        NumberFormat nb = new DecimalFormat("#0.0");
        if (x > 0) {

            tvX.setText("X " + nb.format(x) + "°");
        } else {
            tvX.setText("X " + nb.format(x) + "°");
        }

        // Y is shown relative to -90: an incoming y of -90 displays "0.0°" and -80 displays
        // "-10.0°".
        tvY.setText("Y " + nb.format(-(90 + y)) + "°");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Calling it without that registration
        // would throw.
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
    public void updateData(String result) {
        // Replacing the "Wait..." placeholder here is what stops onResume from rerunning the
        // lookup.
        this.tvLocation.setText(result);
        mMyLocation.setLocation(result);

    }

    @Override
    public void settingLocation() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 is not matched in onActivityResult, so nothing runs directly when the
        // user comes back from settings.
        startActivityForResult(intent, 1);
    }

    // sensor in level
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are filtered here. The low-pass step smooths jitter before the
        // bubble offset is computed, and each animation starts from the previous target, so the
        // bubble moves continuously instead of jumping.
        if (method == 0) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    mGravity = lowPass(event.values.clone(), mGravity, BETA);
                    getInclinations();
                    if (!bubble_locked) {
                        animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-this.currentInclinationX, -this.currentInclinationY}, 210);
                        startInclinationX = -this.currentInclinationX;
                        startInclinationY = -this.currentInclinationY;
                    }
                    break;
                default:
                    break;
            }
        }
        // Needs both a gravity and a magnetic vector. getRotationMatrix returns false when the
        // inputs cannot give a valid orientation, and then this branch is skipped.
        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];

            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                // orientation[0] is the azimuth in radians. It is converted to degrees before
                // being added to the averaging window.
                getMeanAngle(Math.toDegrees(orientation[0]));
                getInclinations();
                if (!bubble_locked) {
                    animate(bubble, new double[]{startInclinationX, startInclinationY}, new double[]{-this.currentInclinationX, -this.currentInclinationY}, 210);
                    startInclinationX = -this.currentInclinationX;
                    startInclinationY = -this.currentInclinationY;
                }
            }
        }
    }

    boolean clinometer_locked;
    /**
     * Moves the view by pixel deltas from "from" to "to". setFillAfter keeps it at the end
     * position, and because the next call starts from that same point the movement stays
     * continuous.
     */
    private void animate(View target, double[] from, double[] to, int duration) {
        TranslateAnimation anim = new TranslateAnimation(
                (float) from[0], (float) to[0],
                (float) from[1], (float) to[1]);
        anim.setDuration(duration);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        target.startAnimation(anim);
    }

    private void getInclinations() {
        // Normalising the gravity vector makes the offsets independent of its magnitude. Lying
        // flat, gravity (0, 0, 9.81) gives norm (0, 0, 1), so the inclination is 0° and both
        // offsets are 0.
        double len = Math.sqrt(mGravity[0] * mGravity[0] + mGravity[1] * mGravity[1] + mGravity[2] * mGravity[2]);
        double[] norm = {mGravity[0] / len, mGravity[1] / len, mGravity[2] / len};
        this.inclination = Math.toDegrees(Math.acos(norm[2]));
        this.currentInclinationX = -Math.toDegrees(Math.asin(norm[0]));
        this.currentInclinationY = Math.toDegrees(Math.asin(norm[1]));
        // Largest offset that keeps the bubble inside the level, in pixels, using integer halves.
        // For a 300 px level and a 60 px bubble: 150 - 30 = 120. With norm[0] = 0.5 the X offset
        // is -60 px. Before layout both widths are 0, so the offset stays 0.
        double bubW = (bubbleLevel.getWidth() / 2) - (bubble.getWidth() / 2);
        // These pixel offsets replace the angles computed just above, so the stored current values
        // are in pixels when they reach animate.
        this.currentInclinationX = -norm[0] * bubW;
        this.currentInclinationY = norm[1] * bubW;
    }

    MeanAngle mean = new MeanAngle();
    List<Double> sample = new ArrayList<Double>();
    int method = 0;

    /**
     * Keeps a sliding window of the last 5 angles. After a sixth sample the oldest is dropped.
     * With a single sample the angle is returned as is; otherwise the whole window is passed to
     * MeanAngle.
     */
    private double getMeanAngle(double angle) {
        sample.add(angle);
        if (sample.size() > 5)
            sample.remove(0);

        return sample.size() > 1 ? mean.getMeanAngle(sample) : angle;
    }

    // low-pass filter
    protected float[] lowPass(float[] input, float[] output, float alpha) {
        if (output != null) {
            for (int i = 0; i < input.length; i++) {
                output[i] = output[i] + alpha * (input[i] - output[i]);
            }
        } else {
            return input;
        }

        return output;
    }

    int mCurrentCamIndex = 0;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private final class SurfaceViewCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A running preview must be stopped before its parameters and display are changed,
            // otherwise the camera can reject the new settings.
            if (previewing) {
                mCamera.stopPreview();
                previewing = false;
            }

            try {
                if (mCamera == null) {
                    // The camera may be null here if surfaceCreated failed to open it or it was
                    // released, so it is reopened before configuring.
                    mCamera = Camera.open();
                }
                param = mCamera.getParameters();
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                // A torch that was on when the surface went comes back with the preview.
                if (checkFlast) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                mCamera.setParameters(param);
                mCamera.setPreviewDisplay(surfaceHolder);
                // Rotates the preview by 90° so the landscape sensor image appears upright in
                // portrait.
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
                previewing = true;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Opening the camera here fails while startFlashLight's own camera still holds it.
                // The exception is only logged and mCamera stays null.
                mCamera = Camera.open();
                mCamera.getParameters();
                mCamera.setPreviewDisplay(surfaceHolder);
                mCamera.startPreview();
                previewing = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
            }
            holder.setFormat(PixelFormat.TRANSPARENT);
            // Clearing mCamera and previewing means startFlashLight falls back to its own camera,
            // and the next surfaceChanged opens a fresh one.
            mCamera = null;
            previewing = false;

        }
    }
}
