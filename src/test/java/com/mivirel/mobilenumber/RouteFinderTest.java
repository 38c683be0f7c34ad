/*
 * Robolectric tests for the bookmark screen, the nearby-category screen and BookmarkAdapter's
 * title formatting, with static helpers that drive the main looper and read views.
 * server.StubServer is started once before the class's tests. The category test reaches it through
 * PlaceList, whose rows can appear only after setup, so results polls with waitFor. next pops
 * Robolectric's queue of started activities, so each started intent can be taken only once.
 */
package com.mivirel.mobilenumber;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivirel.mobilenumber.GPSRouteFinder.Bookmark;
import com.mivirel.mobilenumber.GPSRouteFinder.BookmarkAdapter;
import com.mivirel.mobilenumber.GPSRouteFinder.BookmarkModel;
import com.mivirel.mobilenumber.GPSRouteFinder.DataBase;
import com.mivirel.mobilenumber.GPSRouteFinder.NearByPlaces;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarks and nearby categories; shared helpers for PlaceSearchTest. */
@RunWith(RobolectricTestRunner.class)
public class RouteFinderTest {

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    static void idle() {
        // Advances the main looper's clock by 100 ms and runs every task due in that window;
        // repeated calls keep moving that clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms real sleep plus 100 ms of looper time, so about 10 s real
        // and 20 s looper time before it gives up; a condition already true costs no wait.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // This final check turns a timeout into an assertion failure instead of a silent return.
        assertTrue(done.getAsBoolean());
    }

    static String text(View parent, int id) {
        // The view with this id must exist and be a TextView, or this throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Row i of a RecyclerView (stand-in: a column of rows in a ScrollView) or of the map panel. */
    static View row(View list, int i) {
        // For a RecyclerView, child 0 is its inner column of rows, so row(list, 1) is
        // list.getChildAt(0).getChildAt(1); any other view is itself treated as the row container.
        return ((ViewGroup) (list instanceof RecyclerView ? ((ViewGroup) list).getChildAt(0) : list)).getChildAt(i);
    }

    static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no AlertDialog has been shown; otherwise title and message joined by a slash,
        // e.g. "Delete" and "Sure?" give "Delete/Sure?".
        return d == null ? null : shadowOf(d).getTitle() + "/" + shadowOf(d).getMessage();
    }

    static void confirm() {
        // Throws NullPointerException if no AlertDialog was shown; the idle afterwards lets work
        // posted by the click run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Intent next(Activity a) {
        // Removes the intent from the queue, so the next call returns the following one, or null
        // when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The last known GPS fix, or none for null. */
    static void here(Double lat, Double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        // With lat null no fix is built and lng is ignored; a non-null lat with a null lng fails
        // on unboxing.
        if (lat != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(System.currentTimeMillis());
        }
        // The provider is enabled even with no fix, so null means GPS on without a known location,
        // not GPS off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The PlaceList a screen started, once its answer is shown. */
    static ListView results(Activity from) throws InterruptedException {
        // Builds PlaceList from the intent the given screen started; since next consumes it, call
        // this once per started search.
        PlaceList list = Robolectric.buildActivity(PlaceList.class, next(from)).setup().get();
        ListView rows = list.findViewById(R.id.lv_srchedPlace);
        waitFor(() -> rows.getChildCount() > 0);
        return rows;
    }

    @Test
    public void bookmarkSavesListsNavigatesAndDeletes() {
        Bookmark screen = Robolectric.buildActivity(Bookmark.class).setup().get();
        View list = screen.findViewById(R.id.lst);
        // Saving with an empty field only toasts; the row checks below show nothing was stored.
        screen.findViewById(R.id.save).performClick();
        assertEquals("Enter Place or City..", ShadowToast.getTextOfLatestToast());
        for (String place : new String[]{"new_york", "surat city"}) {
            ((EditText) screen.findViewById(R.id.editplace)).setText(place);
            screen.findViewById(R.id.save).performClick();
        }
        // Rows follow save order and show a formatted title, while the stored name stays raw, as
        // the database check shows.
        assertEquals("New York ", text(row(list, 0), R.id.title));
        assertEquals("Surat city ", text(row(list, 1), R.id.title));
        row(list, 1).performClick();
        // A tap navigates to the raw name with spaces as '+': "surat city" gives q=surat+city.
        assertEquals("google.navigation:q=surat+city", next(screen).getDataString());
        // A real long press (down, hold, up) opens the delete dialog and no navigation
        long t = SystemClock.uptimeMillis();
        row(list, 0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second of looper time between down and up outlasts the long-press timeout, so the
        // press counts as long rather than a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 0).dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertNull(next(screen));
        // Confirming deletes row 0, "new_york", so "Surat city" moves up to index 0.
        confirm();
        assertEquals("Surat city ", text(row(list, 0), R.id.title));
        DataBase db = new DataBase(screen);
        db.open();
        assertEquals("surat city", db.getAllPlaces().get(0).getName());
        screen.findViewById(R.id.clear).performClick();
        // Clear asks first; only the confirm empties the table and hides the list.
        confirm();
        assertEquals("Data Cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, db.getAllPlaces().size());
        db.close();
    }

    @Test
    public void nearByCategoryTapSearchesAroundTheFix() throws Exception {
        here(21.1702, 72.8311);
        NearByPlaces screen = Robolectric.buildActivity(NearByPlaces.class).setup().get();
        // Index 5, the sixth row, is the Atm category.
        View atm = row(screen.findViewById(R.id.list), 5);
        assertEquals("Atm", text(atm, R.id.near_name));
        atm.performClick();
        ListView rows = results(screen);
        assertEquals(2, rows.getChildCount());
        assertEquals("Tapti Cooperative Bank", text(rows.getChildAt(0), R.id.tv_rowPlaceName));
        assertEquals("Chowk Bazar ATM", text(rows.getChildAt(1), R.id.tv_rowPlaceName));
    }

    @Test
    public void bookmarkTitlesCapitaliseEachUnderscoredWord() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Underscores become spaces with each part capitalised, spaces leave later words
        // lower-case ("navsari bus depot" to "Navsari bus depot "), one letter works ("x" to "X
        // "), and leading, doubled or trailing underscores vanish ("_vesu__road_" to "Vesu Road
        // "); every title ends with one space.
        String[] names = {"new_york", "surat", "navsari bus depot", "x", "_vesu__road_"};
        String[] shown = {"New York ", "Surat ", "Navsari bus depot ", "X ", "Vesu Road "};
        List<BookmarkModel> saved = new ArrayList<>();
        for (String name : names) {
            saved.add(new BookmarkModel(saved.size() + 1, name));
        }
        BookmarkAdapter adapter = new BookmarkAdapter(saved, a);
        for (int i = 0; i < names.length; i++) {
            // Each holder is created outside any RecyclerView, with a throwaway FrameLayout as
            // parent and view type 0.
            BookmarkAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
            adapter.onBindViewHolder(holder, i);
            // The raw name is the assertion message, so a failure names its case.
            assertEquals(names[i], shown[i], text(holder.itemView, R.id.title));
        }
    }
}
