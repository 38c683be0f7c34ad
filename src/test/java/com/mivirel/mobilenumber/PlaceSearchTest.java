/*
 * Robolectric tests cover the nearby-place screens, which talk to a local stub server that is
 * started once for the class. What earlier screens would have chosen is simulated by writing
 * string pairs into the "MapPref" preferences before each activity is built, and `type` and `pick`
 * fill in inputs. Shared helpers are statically imported from RouteFinderTest. The last tests call
 * the polyline decoder, the distance parser and the list-response callback directly, through
 * reflection or the data model, without going through a search.
 */
package com.mivirel.mobilenumber;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mivirel.mobilenumber.NearPlace.DataModel.SearchPlaceDM;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceByCategory;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceDetail;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceList;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.ReviewActivity;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.RouteActivity;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.SearchByLatiLong;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.WithinCity;
import com.mivirel.mobilenumber.NearPlace.utility.AsyncRequest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import static com.mivirel.mobilenumber.RouteFinderTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Place searches, list, detail, route and reviews, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    /**
     * Key and value pairs for one place: name, vicinity, reference and two coordinate pairs. As
     * the route test checks, the route runs from the clat/clng point to the dlat/dlng point.
     */
    static final String[] TAPTI = {"nm", "Tapti Cooperative Bank", "vct", "Ghod Dod Road, Surat", "ref", "sur01",
            "clat", "21.1702", "clng", "72.8311", "dlat", "21.176", "dlng", "72.809"};

    @BeforeClass
    public static void server() {
        // @BeforeClass starts the stub once, before any test in this class runs.
        server.StubServer.start();
    }

    /** What the earlier screens store in "MapPref". */
    static void prefs(String... kv) {
        // The varargs are read in pairs, so prefs("pnm", "food") writes pnm=food, and an odd count
        // fails at kv[i + 1] with an index exception. commit() writes synchronously, so an
        // activity built right after reads the new values.
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication().getSharedPreferences("MapPref", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < kv.length; i += 2) {
            e.putString(kv[i], kv[i + 1]);
        }
        e.commit();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void pick(Activity a, int spinner, int item) {
        ((Spinner) a.findViewById(spinner)).setSelection(item);
        // The idle lets the spinner's selection listener run before the test goes on.
        idle();
    }

    @Test
    public void placeByCategorySearchesKeywordInCity() throws Exception {
        here(21.1702, 72.8311);
        Activity screen = Robolectric.buildActivity(PlaceByCategory.class).setup().get();
        // The first click, with both fields empty, must raise the city alert.
        screen.findViewById(R.id.btn_keywordSearch).performClick();
        assertEquals("Alert/Please Enter City Name", alert());
        type(screen, R.id.et_keyword, "hospital");
        type(screen, R.id.et_bykeyCity, "Surat");
        screen.findViewById(R.id.btn_keywordSearch).performClick();
        ListView rows = results(screen);
        assertEquals("Sunrise City Hospital", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
        assertEquals("Majura Gate, Surat, Gujarat, India", text(rows.getChildAt(0), R.id.tv_rowVicinity));
        // A city given with a comma-separated locality must still return the same first result.
        type(screen, R.id.et_bykeyCity, "Adajan, Surat");
        screen.findViewById(R.id.btn_keywordSearch).performClick();
        assertEquals("Sunrise City Hospital", text(results(screen).getChildAt(0), R.id.tv_rowPlaceName));
    }

    @Test
    public void searchByLatiLongFindsTypeAroundPoint() throws Exception {
        Activity screen = Robolectric.buildActivity(SearchByLatiLong.class).setup().get();
        // Selects the type at spinner position 1; exactly one result is expected around the typed
        // coordinates.
        pick(screen, R.id.spnr_positypes, 1);
        type(screen, R.id.et_latitude, "23.0225");
        type(screen, R.id.et_longitude, "72.5714");
        screen.findViewById(R.id.btn_posiSearch).performClick();
        ListView rows = results(screen);
        assertEquals(1, rows.getChildCount());
        assertEquals("Sabarmati Bank", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
        assertEquals("Ashram Road, Ahmedabad", text(rows.getChildAt(0), R.id.tv_rowVicinity));
    }

    @Test
    public void withinCitySearchesTypeInCity() throws Exception {
        here(21.1702, 72.8311);
        Activity screen = Robolectric.buildActivity(WithinCity.class).setup().get();
        pick(screen, R.id.spnr_citytypes, 5);
        screen.findViewById(R.id.btn_citySearch).performClick();
        assertEquals("Alert/Please Enter City Name", alert());
        type(screen, R.id.et_city, "Ahmedabad");
        screen.findViewById(R.id.btn_citySearch).performClick();
        ListView rows = results(screen);
        assertEquals(1, rows.getChildCount());
        assertEquals("Navrangpura General Hospital", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
    }

    @Test
    public void placeListShowsPlacesAndMarkersThatOpenDetail() throws Exception {
        here(21.1702, 72.8311);
        prefs("pnm", "food");
        Locale locale = Locale.getDefault();
        // The activity is built under a locale that writes decimals with a comma, and the finally
        // block restores the default so other tests are unaffected even if the build throws.
        Locale.setDefault(Locale.GERMANY); // formats 21.1702 as "21,170200"
        PlaceList screen;
        try {
            screen = Robolectric.buildActivity(PlaceList.class).setup().get();
        } finally {
            Locale.setDefault(locale);
        }
        ListView rows = screen.findViewById(R.id.lv_srchedPlace);
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Surti Thali House", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
        assertEquals("Nanpura, Surat", text(rows.getChildAt(0), R.id.tv_rowVicinity));
        // Clicking the row at position 2 must start the place detail screen.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertEquals(PlaceDetail.class.getName(), next(screen).getComponent().getClassName());
        screen.findViewById(R.id.btn_LPmap).performClick();
        idle();
        // The marker list is read from inside the map fragment's view, and row 1 is the second
        // marker.
        View panel = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals("Riverfront Cafe", ((TextView) row(panel, 1)).getText());
        row(panel, 1).performClick();
        assertEquals(PlaceDetail.class.getName(), next(screen).getComponent().getClassName());
        // A keyword with no matches produces the "No/Record Found" alert only after the
        // asynchronous reply, hence waitFor.
        prefs("pnm", "casino");
        Robolectric.buildActivity(PlaceList.class).setup();
        waitFor(() -> "No/Record Found".equals(alert()));
        // Without a location, the location-access alert is expected at once, with no wait.
        here(null, null);
        Robolectric.buildActivity(PlaceList.class).setup();
        assertEquals("Alert/Please Check Your Location Access Setting", alert());
    }

    @Test
    public void placeDetailShowsDrivingAndWalkingDistance() throws Exception {
        prefs(TAPTI);
        View screen = Robolectric.buildActivity(PlaceDetail.class).setup().get().findViewById(android.R.id.content);
        assertEquals("Tapti Cooperative Bank", text(screen, R.id.tv_placeName));
        assertEquals("Ghod Dod Road, Surat", text(screen, R.id.tv_address));
        // The test waits until the walking duration is filled and then reads both modes: the same
        // 2.9 km distance, but different durations.
        waitFor(() -> text(screen, R.id.tv_walkDur).length() > 0);
        assertEquals("2.9 km 4 mins", text(screen, R.id.tv_driveDist) + " " + text(screen, R.id.tv_driveDur));
        assertEquals("2.9 km 35 mins", text(screen, R.id.tv_walkDist) + " " + text(screen, R.id.tv_walkDur));
    }

    @Test
    public void routeShowsMarkersRedRouteAndMapTypes() throws Exception {
        prefs(TAPTI);
        RouteActivity screen = Robolectric.buildActivity(RouteActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.route_map);
        GoogleMap[] map = new GoogleMap[1];
        // The callback stores the map in a one-element array because a lambda cannot assign a
        // local variable.
        fragment.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        assertEquals("Current Position", ((TextView) row(fragment.getView(), 0)).getText());
        assertEquals("Tapti Cooperative Bank", ((TextView) row(fragment.getView(), 1)).getText());
        List<PolylineOptions> route = map[0].getPolylines();
        assertEquals(Color.RED, route.get(0).getColor());
        // from is the first point of the first polyline and to is the second point of the last
        // one; the sum checked against them is 21.1702 + 72.8311 + 21.176 + 72.809 = 187.9863.
        LatLng from = route.get(0).getPoints().get(0), to = route.get(route.size() - 1).getPoints().get(1);
        assertEquals(21.1702 + 72.8311 + 21.176 + 72.809, from.latitude + from.longitude + to.latitude + to.longitude, 1e-6);
        screen.findViewById(R.id.btn_satelite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        screen.findViewById(R.id.btn_hybrid).performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
    }

    @Test
    public void reviewsListAuthorsAndTextsOrAlertNone() throws Exception {
        prefs("ref", "sur03");
        Activity screen = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        ListView rows = screen.findViewById(R.id.lv_reviewList);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("Manoj Patel", text(rows.getChildAt(0), R.id.tv_authorName));
        assertEquals("Emergency ward was quick to attend.", text(rows.getChildAt(1), R.id.tv_reviewText));
        prefs("ref", "sur10");
        Robolectric.buildActivity(ReviewActivity.class).setup();
        waitFor(() -> "No/Review Found".equals(alert()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routeDecodesEncodedPolylines() throws Exception {
        // decodePoly is private, so it is reached through reflection.
        Method decode = RouteActivity.class.getDeclaredMethod("decodePoly", String.class);
        decode.setAccessible(true);
        // The activity is built without setup(), so no lifecycle runs; the decoder only needs an
        // instance.
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class).get();
        List<LatLng> points = (List<LatLng>) decode.invoke(route, "_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        // The expected values are latitude and longitude pairs for the three decoded points.
        double[] want = {38.5, -120.2, 40.7, -120.95, 43.252, -126.453};
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(want[2 * i], points.get(i).latitude, 1e-9);
            assertEquals(want[2 * i + 1], points.get(i).longitude, 1e-9);
        }
        // An empty encoding must give an empty list.
        assertEquals(0, ((List<LatLng>) decode.invoke(route, "")).size());
    }

    @Test
    public void distanceMatrixGivesFirstElementTexts() throws Exception {
        SearchPlaceDM dm = new SearchPlaceDM();
        // The org.json parser accepts single quotes and unquoted keys here. Only the first
        // element's texts are kept, so the second element's "9 km" is ignored.
        dm.getDistance(new JSONObject("{status:'OK',rows:[{elements:[{status:'OK',distance:{value:2912,text:'2.9 km'},"
                + "duration:{value:262,text:'4 mins'}},{distance:{text:'9 km'},duration:{text:'9 mins'}}]}]}"));
        assertEquals("2.9 km", dm.getDistance());
        assertEquals("4 mins", dm.getDuration());
        SearchPlaceDM none = new SearchPlaceDM();
        // A ZERO_RESULTS element and an INVALID_REQUEST status must both leave distance and
        // duration null.
        none.getDistance(new JSONObject("{status:'OK',rows:[{elements:[{status:'ZERO_RESULTS'}]}]}"));
        none.getDistance(new JSONObject("{status:'INVALID_REQUEST',rows:[]}"));
        assertNull(none.getDistance());
        assertNull(none.getDuration());
    }

    @Test
    public void placeListParseKeepsResultsLackingAField() throws Exception {
        PlaceList screen = Robolectric.buildActivity(PlaceList.class).setup().get();
        // getList holds the request callback, and calling its asyncResponse directly feeds the
        // parser without going through the stub server.
        Field answer = PlaceList.class.getDeclaredField("getList");
        answer.setAccessible(true);
        String at = "geometry:{location:{lat:21.18,lng:72.81}}";
        ((AsyncRequest.OnAsyncRequestComplete) answer.get(screen)).asyncResponse("{results:[{name:'No Icon',vicinity:'Athwa',"
                + at + ",reference:'r1'},{name:'No Reference',vicinity:'Vesu'," + at + ",icon:'i.png'}]}");
        // The idle lets the list adapter's updates reach the ListView before the rows are counted.
        idle();
        ListView rows = screen.findViewById(R.id.lv_srchedPlace);
        // The first result lacks an icon and the second lacks a reference, and both must still
        // appear as rows.
        assertEquals(2, rows.getChildCount());
        assertEquals("No Icon", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
        assertEquals("Vesu", text(rows.getChildAt(1), R.id.tv_rowVicinity));
    }
}
