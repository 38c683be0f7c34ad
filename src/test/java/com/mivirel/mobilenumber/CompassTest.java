/*
 * Robolectric tests of the compass screens and the rules they use. The compass helper builds a
 * device with a GPS fix, an optional accelerometer and magnetometer, and an optional network, and
 * starts the requested screen. It then broadcasts a connectivity change and feeds one flat,
 * east-facing reading. The tests check heading, field strength and tilt, torch handling, the
 * location and map screens, and help. They also test the plain rules for heading bands, degree
 * text, sensor math and direction XML; a stub server is started once for the class.
 */
package com.mivirel.mobilenumber;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlaceSearchActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivirel.mobilenumber.compassmap.display.CameraModeActivity;
import com.mivirel.mobilenumber.compassmap.display.CompassActivity;
import com.mivirel.mobilenumber.compassmap.display.GoogleMapActivity;
import com.mivirel.mobilenumber.compassmap.display.HowToUseActivity;
import com.mivirel.mobilenumber.compassmap.display.InfoLocationActivity;
import com.mivirel.mobilenumber.compassmap.display.NightModeActivity;
import com.mivirel.mobilenumber.compassmap.entities.CompassGPS;
import com.mivirel.mobilenumber.compassmap.entities.GoogleMapDirection;
import com.mivirel.mobilenumber.compassmap.myutils.CompassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The compass screens and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /**
     * The address every screen must end up showing for the test fix.
     */
    private static final String ADDRESS = "Athwa Lines, Surat, Gujarat, India";
    private SensorManager sensors;

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    // A device at 21.1702,72.8125 with both sensors (unless bare), online unless offline; the screen lies flat facing east.
    private <T extends Activity> T compass(Class<T> cls, boolean bare, boolean offline) {
        Application app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Location permission is granted before the screen is built, so the screen can read the
        // fix from its first lifecycle call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(21.1702);
        fix.setLongitude(72.8125);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The fix becomes the GPS provider's last known location; the expected degree texts
        // 21°10'13"N and 72°48'45"E are derived from it.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        if (offline) {
            // With no active network, ConnectivityManager reports the device as offline to the
            // screen.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // A bare device gets no sensors at all, which the warn-and-close test depends on.
        for (int type : bare ? new int[0] : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        T activity = Robolectric.buildActivity(cls).setup().get();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the screen looks up the fix's address
        idle();
        if (!bare) {
            // Field (-30, 0, -40) with gravity straight down is the east-facing reading; its
            // strength is sqrt(30² + 40²) = 50, which is why the screens show 50μT.
            send(Sensor.TYPE_MAGNETIC_FIELD, -30, 0, -40);
            send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        }
        return activity;
    }

    private void send(int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        // The event goes to every registered listener, then the looper is idled so view updates
        // posted by the listeners run.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits up to 10 s (real threads) until the view shows the text.
    private static void waitFor(Activity activity, int id, String text) throws InterruptedException {
        TextView view = activity.findViewById(id);
        // Polls 200 times at 50 ms with real sleeps, idling the looper each time so results posted
        // from other threads reach the view.
        for (int i = 0; i < 200 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        from.findViewById(button).performClick();
        // The intent started by the click is replayed into a fully set-up screen, and the looper
        // is idled before the screen is returned.
        T next = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return next;
    }

    @Test
    public void compassShowsHeadingFieldTiltAndAddress() throws Exception {
        CompassActivity activity = compass(CompassActivity.class, false, false);
        // The dial's rotation is the negated heading, so a 90° heading turns it by -90°.
        assertEquals("90°E", text(activity, R.id.home__tv_c));
        assertEquals("50μT", text(activity, R.id.home__tv_magnetic));
        assertEquals("Y -90.0°", text(activity, R.id.home__tv_y));
        assertEquals(-90f, activity.findViewById(R.id.home_iv_compass).getRotation(), 0.01f);
        // Gravity (-4.905, 0, 8.496) is 9.81 tilted 30° about the long axis, since 9.81·sin30° ≈
        // 4.905 and 9.81·cos30° ≈ 8.496, so X must read 30.0°.
        send(Sensor.TYPE_ACCELEROMETER, -4.905f, 0, 8.496f); // right edge 30° down: the bubble goes left
        assertEquals("X 30.0°", text(activity, R.id.home__tv_x));
        Animation bubble = activity.findViewById(R.id.bubble).getAnimation();
        Transformation end = new Transformation();
        // The bubble's animation is run to a far end time to read its final matrix; a negative x
        // translation means the bubble moved left.
        bubble.initialize(0, 0, 0, 0);
        bubble.getTransformation(0, end);
        bubble.getTransformation(10000, end);
        float[] m = new float[9];
        end.getMatrix().getValues(m);
        assertTrue(m[Matrix.MTRANS_X] < 0);
        waitFor(activity, R.id.home__tv_location, ADDRESS);
    }

    @Test
    public void compassWithoutSensorOrNetworkWarnsAndCloses() {
        CompassActivity activity = compass(CompassActivity.class, true, true);
        // With no sensors and no network, the latest dialog must name the missing connection, and
        // the first shown dialog, titled Warning, must finish the screen through its positive
        // button.
        View decor = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<View>();
        decor.findViewsWithText(found, "No Internet Connection", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        AlertDialog warning = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Warning", shadowOf(warning).getTitle().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nightCompass() throws Exception {
        // The night screen must show the same heading, field and address for the same reading.
        NightModeActivity activity = compass(NightModeActivity.class, false, false);
        assertEquals("90°E", text(activity, R.id.home__tv_c));
        assertEquals("50μT", text(activity, R.id.home__tv_magnetic));
        waitFor(activity, R.id.home__tv_location, ADDRESS);
    }

    @Test
    public void cameraCompass() throws Exception {
        CameraModeActivity activity = compass(CameraModeActivity.class, false, false);
        // The camera screen must also show its preview surface.
        assertTrue(activity.findViewById(R.id.surfaceView1).isShown());
        assertEquals("90°E", text(activity, R.id.home__tv_c));
        assertEquals("50μT", text(activity, R.id.home__tv_magnetic));
        waitFor(activity, R.id.home__tv_location, ADDRESS);
    }

    @Test
    public void flashlightAsksThenTogglesTorch() {
        CompassActivity activity = compass(CompassActivity.class, false, false);
        View flash = activity.findViewById(R.id.home__iv_bt_flash);
        // The first tap must ask for CAMERA; once that is granted, a device without flash gets the
        // No Camera Flash dialog, and only with the flash feature set does a tap turn on torch
        // mode and start the preview.
        flash.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        flash.performClick();
        assertEquals("No Camera Flash", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        flash.performClick();
        // The screen's private camera field is read by reflection to check the torch state.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        // A second tap must set the flash mode off and release the camera.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        // Each compass screen lets the torch go when it closes with the torch on (here: the phone turns).
        for (Class<? extends Activity> cls : List.of(CompassActivity.class, NightModeActivity.class, CameraModeActivity.class)) {
            Activity screen = compass(cls, false, false);
            screen.findViewById(R.id.home__iv_bt_flash).performClick();
            Camera torch = ReflectionHelpers.getField(screen, "camera");
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, torch.getParameters().getFlashMode());
            // recreate destroys the screen as a configuration change does, and that must release
            // the torch's camera on each of the three screens.
            screen.recreate();
            idle();
            assertTrue(cls.getSimpleName(), shadowOf(torch).isReleased());
        }
    }

    @Test
    public void locationInfoShowsDegreesAndAddress() throws Exception {
        CompassActivity compass = compass(CompassActivity.class, false, false);
        waitFor(compass, R.id.home__tv_location, ADDRESS);
        // The info screen must receive the address the compass has already found and show it
        // unchanged.
        InfoLocationActivity info = open(compass, R.id.home__iv_bt_location, InfoLocationActivity.class);
        assertEquals("21°10'13\"N", text(info, R.id.info__tv_lati));
        assertEquals("72°48'45\"E", text(info, R.id.info__tv_longti));
        assertEquals(ADDRESS, text(info, R.id.info__tv_location));
    }

    @Test
    public void locationInfoLooksUpItsOwnAddressOverHttps() throws Exception {
        List<URI> opened = new CopyOnWriteArrayList<>();
        ProxySelector proxies = ProxySelector.getDefault();
        // Wraps the default selector to record every URI opened through java.net, while still
        // letting the real selector choose the proxy.
        ProxySelector.setDefault(new ProxySelector() { // notes each URL the app opens
            public List<Proxy> select(URI uri) {
                opened.add(uri);
                return proxies.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // With no location handed over and no sensors, the info screen must obtain the fix and
            // look up the address itself.
            InfoLocationActivity info = compass(InfoLocationActivity.class, true, false); // no location handed over
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
            assertEquals("21°10'13\"N", text(info, R.id.info__tv_lati));
            waitFor(info, R.id.info__tv_location, ADDRESS);
        } finally {
            // The default selector is restored in finally so that later tests run with the usual
            // proxy setup.
            ProxySelector.setDefault(proxies);
        }
        // The distinct schemes of all geocode requests must be exactly [https], which also fails
        // when no geocode request was made at all.
        assertEquals(List.of("https"), opened.stream().filter(u -> u.toString().contains("/geocode/json"))
                .map(URI::getScheme).distinct().collect(Collectors.toList()));
    }

    @Test
    public void compassMapSearchesPlaceAndDrawsRoute() throws Exception {
        GoogleMapActivity map = open(compass(CompassActivity.class, false, false), R.id.home__iv_bt_map, GoogleMapActivity.class);
        // The reading is sent again after the map screen opens, and the map screen's own heading
        // view must show 90°E.
        send(Sensor.TYPE_MAGNETIC_FIELD, -30, 0, -40);
        send(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        assertEquals("90°E", text(map, R.id.map__tv_c));
        assertEquals("21°10'13\"N", text(map, R.id.tv_map__location_1));
        MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.map_fragment);
        GoogleMap[] google = new GoogleMap[1];
        // A one-slot array receives the map from the callback, because a lambda cannot assign a
        // local variable.
        fragment.getMapAsync(m -> google[0] = m);
        idle();
        assertEquals(21.1702, google[0].getCameraTarget().latitude, 1e-9);
        assertEquals(72.8125, google[0].getCameraTarget().longitude, 1e-9);

        map.findViewById(R.id.map_et__location).performClick();
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        PlaceSearchActivity searchScreen = Robolectric.buildActivity(PlaceSearchActivity.class, search.intent).setup().get();
        // The search form is reached by position: child 0 is the text field and child 1 the search
        // button.
        ViewGroup form = (ViewGroup) ((ViewGroup) searchScreen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Gopi Lake");
        form.getChildAt(1).performClick();
        // Waits until the search screen finishes, then hands its result code and intent to the map
        // screen by hand.
        for (int i = 0; i < 200 && !searchScreen.isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        shadowOf(map).receiveResult(search.intent, shadowOf(searchScreen).getResultCode(), shadowOf(searchScreen).getResultIntent());
        // The chosen place's name must fill both the search field and the first child of the map
        // fragment's view.
        assertEquals("Gopi Lake Garden", text(map, R.id.map_et__location));
        assertEquals("Gopi Lake Garden", ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString());
        // Polls until a polyline appears, since the route is drawn only after a network answer.
        for (int i = 0; i < 200 && google[0].getPolylines().isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        PolylineOptions route = google[0].getPolylines().get(0);
        List<LatLng> points = route.getPoints();
        // The route must be red, start at the fix's latitude and end at longitude 72.8270, within
        // 1e-5.
        assertEquals(Color.RED, route.getColor());
        assertEquals(21.1702, points.get(0).latitude, 1e-5);
        assertEquals(72.8270, points.get(points.size() - 1).longitude, 1e-5);
    }

    @Test
    public void compassMapWithoutLocationReadsGpsAndLetsGoOfItsReceiver() {
        compass(CompassActivity.class, false, false);
        // Built with no intent, so the map screen has no location handed over and must read GPS.
        ActivityController<GoogleMapActivity> screen = Robolectric.buildActivity(GoogleMapActivity.class).create().start().resume();
        GoogleMapActivity map = screen.get();
        // The tap must still start the place search screen for a result.
        map.findViewById(R.id.map_et__location).performClick(); // before the map is ready
        assertEquals(PlaceSearchActivity.class.getName(), shadowOf(map).getNextStartedActivityForResult().intent.getComponent().getClassName());
        idle();
        assertEquals("21°10'13\"N", text(map, R.id.tv_map__location_1));
        MapFragment fragment = (MapFragment) map.getFragmentManager().findFragmentById(R.id.map_fragment);
        GoogleMap[] google = new GoogleMap[1];
        fragment.getMapAsync(m -> google[0] = m);
        idle();
        assertEquals(72.8125, google[0].getCameraTarget().longitude, 1e-9);
        // Comparing the count of registered receivers before and after destroy checks that the
        // screen unregisters exactly one receiver.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        screen.pause().stop().destroy();
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void howToUseShowsHelpAndBackCloses() {
        HowToUseActivity help = open(compass(CompassActivity.class, false, false), R.id.home__iv_bt_warning, HowToUseActivity.class);
        ArrayList<View> found = new ArrayList<View>();
        // The help text must be present and shown, and the back view must finish the screen.
        help.getWindow().getDecorView().findViewsWithText(found, "Move the phone in a figure 8", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        help.findViewById(R.id.iv_note__back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void headingBands() {
        CompassActivity activity = compass(CompassActivity.class, false, false);
        // Each heading falls in one of eight bands: 10 and 350 both read N, so N wraps around 0,
        // and 45, 135, 225 and 315 land in the diagonal bands.
        float[] values = {10, 350, 45, 90, 135, 180, 225, 270, 315};
        String[] shown = {"10°N", "350°N", "45°NE", "90°E", "135°SE", "180°S", "225°SW", "270°W", "315°NW"};
        for (int i = 0; i < values.length; i++) {
            // changeCoordinate is called directly, without going through the sensors.
            activity.changeCoordinate(values[i]);
            assertEquals(shown[i], text(activity, R.id.home__tv_c));
        }
    }

    @Test
    public void degreeFormattingInEachHemisphere() {
        // One case per hemisphere pair: positive values give N and E, negative values S and W. For
        // example, 43.175 × 3600 = 155430 s, which is 43°, 630 s left, so 10'30" and a W because
        // the value is negative.
        assertArrayEquals(new String[]{"21°10'13\"N", "72°48'45\"E"}, CompassUtils.getFormattedLocationInDegree(21.1702, 72.8125));
        assertArrayEquals(new String[]{"33°30'0\"S", "151°15'0\"E"}, CompassUtils.getFormattedLocationInDegree(-33.5, 151.25));
        assertArrayEquals(new String[]{"10°0'45\"N", "0°30'0\"W"}, CompassUtils.getFormattedLocationInDegree(10.0125, -0.5));
        assertArrayEquals(new String[]{"22°54'0\"S", "43°10'30\"W"}, CompassUtils.getFormattedLocationInDegree(-22.9, -43.175));
    }

    @Test
    public void compassGpsHeadingFromGravityAndField() {
        CompassActivity activity = compass(CompassActivity.class, false, false);
        // The activity is passed for all three constructor arguments; feed calls onSensorChanged
        // directly, so the sensor manager plays no part.
        CompassGPS gps = new CompassGPS(activity, activity, activity);
        // Four horizontal fields with the device flat: a field along +y reads 0°N, along -x 90°E,
        // along -y 180°S and along +x 270°W.
        float[][] fields = {{0, 30, -40}, {-30, 0, -40}, {0, -30, -40}, {30, 0, -40}};
        String[] headings = {"0°N", "90°E", "180°S", "270°W"};
        for (int i = 0; i < fields.length; i++) {
            feed(gps, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
            feed(gps, Sensor.TYPE_MAGNETIC_FIELD, fields[i]);
            assertEquals(headings[i], text(activity, R.id.home__tv_c));
        }
        // 6.937 is 9.81·cos45°; the field (0, -7.071, -49.497) has magnitude sqrt(50 + 2450) = 50,
        // so the screen must read 50μT, and the tilt reads Y -45.0°.
        feed(gps, Sensor.TYPE_ACCELEROMETER, 0, 6.937f, 6.937f); // facing north, top edge raised 45°
        feed(gps, Sensor.TYPE_MAGNETIC_FIELD, 0, -7.071f, -49.497f);
        assertEquals("0°N", text(activity, R.id.home__tv_c));
        assertEquals("Y -45.0°", text(activity, R.id.home__tv_y));
        assertEquals("50μT", text(activity, R.id.home__tv_magnetic));
        // Negative z gravity means the device lies face down, which must show the centre line and
        // hide the ball.
        feed(gps, Sensor.TYPE_ACCELEROMETER, 0, 0, -9.81f); // face down: the line replaces the needle
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_iv_line_center).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_iv_ball).getVisibility());
    }

    private void feed(CompassGPS gps, int type, float... values) {
        gps.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(type)).setValues(values).build());
    }

    @Test
    public void googleMapDirectionReadsXmlRoute() throws Exception {
        // A minimal XML directions document whose leg holds two steps separated by a distance
        // element, so the parser must find steps wherever they sit in the leg.
        String xml = "<DirectionsResponse><status>OK</status><route><summary>A</summary><leg>"
                + "<duration><value>7500</value><text>2 hours 5 mins</text></duration>"
                + "<step><polyline><points>_p~iF~ps|U_ulLnnqC</points></polyline></step>"
                + "<distance><text>9 km</text></distance>"
                + "<step><polyline><points>_flwFn`faV_mqNvxq`@</points></polyline></step>"
                + "</leg></route></DirectionsResponse>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        GoogleMapDirection direction = new GoogleMapDirection();
        List<LatLng> points = direction.getDirection(doc);
        // The points of all steps are joined in step order into one list of four; the duration
        // text is read from the leg's duration element.
        assertEquals(4, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(2).latitude, 1e-9);
        assertEquals(43.252, points.get(3).latitude, 1e-9);
        assertEquals(-126.453, points.get(3).longitude, 1e-9);
        assertEquals("2 hours 5 mins", direction.getDurationText(doc));
    }
}
