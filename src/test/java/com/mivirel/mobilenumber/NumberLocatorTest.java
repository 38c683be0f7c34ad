/*
 * Robolectric tests drive the number-lookup screens and the call receivers end to end. `search`
 * builds the lookup activity, selects a country by spinner position, types a number and clicks
 * search, and `details` feeds the activity it started into the details screen. Broadcast tests go
 * through `toast`, which resets the recorded toasts, sends the intent and drains the main looper
 * so that the receiver's toast view can be read. Map tests check the geo intent that each map
 * activity starts, and the last test queries the series database directly.
 */
package com.mivirel.mobilenumber;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivirel.mobilenumber.mobilelocator.CurrentLocationMapActivity;
import com.mivirel.mobilenumber.mobilelocator.DBAdapters;
import com.mivirel.mobilenumber.mobilelocator.DetailsActitity;
import com.mivirel.mobilenumber.mobilelocator.MapActivity;
import com.mivirel.mobilenumber.mobilelocator.NumberLocatorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Number lookup, region map, call toasts, my location; and their rules. */
@RunWith(RobolectricTestRunner.class)
public class NumberLocatorTest {

    /** Picks the country at that spinner position, types the number and taps search. */
    private NumberLocatorFragment search(int country, String number) {
        // setup() runs create, start and resume, so the views exist before the spinner and text
        // field are touched.
        NumberLocatorFragment a = Robolectric.buildActivity(NumberLocatorFragment.class).setup().get();
        ((Spinner) a.findViewById(R.id.country_code)).setSelection(country);
        // Idling lets the spinner's selection listener run before the number is typed, so the
        // search uses the chosen country.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.mobile_number)).setText(number);
        a.findViewById(R.id.search).performClick();
        // The second idle flushes the click handling, including any started activity or alert
        // dialog, before callers inspect the result.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Uses the intent the lookup screen recorded as its next started activity, so it is only
     * meaningful for numbers that pass the length check.
     */
    private DetailsActitity details(int country, String number) {
        Intent next = shadowOf(search(country, number)).getNextStartedActivity();
        return Robolectric.buildActivity(DetailsActitity.class, next).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int logo(View root, int id) {
        // Compares the resource id the drawable was created from rather than its pixels, so the
        // assertion is independent of image decoding.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Sends the broadcast and returns the view of the latest toast, or null when none was shown. */
    private static View toast(Intent intent) {
        // Clearing earlier toasts means a null return can only mean this broadcast showed none.
        ShadowToast.reset();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView();
    }

    private static View outgoing(String number) {
        return toast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    }

    @Test
    public void numberLookupShowsOperatorLogoAndLocation() {
        // The four-digit series "3201" under this country resolves to an operator name, the
        // country as location and a matching logo.
        DetailsActitity d = details(2, "3201"); // +39(Italy)
        assertEquals("WIND", text(d.getWindow().getDecorView(), R.id.details_operator));
        assertEquals("Italy", text(d.getWindow().getDecorView(), R.id.details_location));
        assertEquals(R.drawable.wind, logo(d.getWindow().getDecorView(), R.id.details_logo));

        // An unknown series still opens the details screen, and the operator field carries a
        // fallback message that repeats the typed number.
        d = details(0, "1234"); // unknown series in India
        assertEquals("No details found for 1234", text(d.getWindow().getDecorView(), R.id.details_operator));
    }

    @Test
    public void regionOpensMapAtItsCoordinates() {
        // The region name found for this number's series is passed to the map activity as the
        // "region" extra, and the map activity turns it into coordinates.
        DetailsActitity d = details(0, "9830123456");
        d.findViewById(R.id.details_map).performClick();
        Intent toMap = shadowOf(d).getNextStartedActivity();
        assertEquals("Kolkata Telecom Region", toMap.getStringExtra("region"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // In the geo URI the query repeats the coordinates with the comma encoded as %2C, puts the
        // label in parentheses with spaces encoded as %20, and sets zoom 16.
        assertEquals("geo:22.5667,88.3667?q=22.5667%2C88.3667(Kolkata%20Telecom%20Region)&z=16", geo.getDataString());
    }

    @Test
    public void incomingCallToastsOperator() {
        // The number carries a +91 prefix, and exactly one toast must show its operator, region
        // and logo.
        View v = toast(new Intent("android.intent.action.PHONE_STATE").putExtra("incoming_number", "+919891012345"));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("IDEA", text(v, R.id.privider));
        assertEquals("Delhi Telecom Region", text(v, R.id.location));
        assertEquals(R.drawable.idea, logo(v, R.id.privider_image));
    }

    @Test
    public void outgoingCallToastsOperator() {
        View v = outgoing("+393921234567");
        assertEquals("H3G", text(v, R.id.privider));
        assertEquals("Italy", text(v, R.id.location));
        assertEquals(R.drawable.h3g, logo(v, R.id.privider_image));
        // the lookup's cursor and database are closed once the toast is shown
        BroadcastReceiver r = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)).get(0);
        // Reads private fields by name through reflection, so renaming detailsCursor, ad or db in
        // the receiver breaks this test.
        assertTrue(((Cursor) ReflectionHelpers.getField(r, "detailsCursor")).isClosed());
        assertTrue(!((SQLiteDatabase) ReflectionHelpers.getField(ReflectionHelpers.getField(r, "ad"), "db")).isOpen());
    }

    @Test
    public void myLocationOpensMapAtLastFixOrDefault() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CurrentLocationMapActivity.class)
                .putExtra("region", "My Location");
        // With no last known location set, the activity falls back to 21.1702,72.8311.
        CurrentLocationMapActivity a = Robolectric.buildActivity(CurrentLocationMapActivity.class, start).setup().get();
        assertEquals("geo:21.1702,72.8311?q=21.1702%2C72.8311(My%20Location)&z=16",
                shadowOf(a).getNextStartedActivity().getDataString());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.5);
        fix.setLongitude(77.25);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Once a GPS fix is registered, a newly built activity uses its coordinates in place of
        // the default.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        a = Robolectric.buildActivity(CurrentLocationMapActivity.class, start).setup().get();
        assertEquals("geo:12.5,77.25?q=12.5%2C77.25(My%20Location)&z=16",
                shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void outgoingSplitsTenTwelveAndThirteenCharacters() {
        assertEquals("AIRCEL", text(outgoing("9841012345"), R.id.privider)); // 10: code 91
        assertEquals("Isle of Man", text(outgoing("447624123456"), R.id.privider)); // 12: CC + 10
        assertEquals("Mobilink", text(outgoing("+923001234567"), R.id.privider)); // 13: +CC + 10
        // The same number is sent again because toast() resets the recorded toasts, this time to
        // check the location field.
        assertEquals("Pakistan", text(outgoing("+923001234567"), R.id.location));
    }

    @Test
    public void numberLengthChecks() {
        // The lengths are 3, 4, 5, 9, 10 and 11, and only 4 and 10 digits are accepted.
        String[] numbers = {"981", "9810", "98101", "981012345", "9810123456", "98101234567"};
        boolean[] opens = {false, true, false, false, true, false};
        for (int i = 0; i < numbers.length; i++) {
            NumberLocatorFragment a = search(0, numbers[i]);
            Intent next = shadowOf(a).getNextStartedActivity();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (opens[i]) {
                assertEquals(DetailsActitity.class.getName(), next.getComponent().getClassName());
                // mobile is static, and both accepted inputs leave it as "9810", the first four
                // digits, which is the series used for the lookup.
                assertEquals("9810", NumberLocatorFragment.mobile);
            } else {
                assertNull(numbers[i], next);
                assertTrue(dialog.isShowing());
                assertEquals("Please enter a valid mobile Number", shadowOf(dialog).getMessage().toString());
                // Clicking the positive button must dismiss the dialog, and the idle lets the
                // dismissal finish before isShowing is checked.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(!dialog.isShowing());
            }
        }
    }

    @Test
    public void seriesLookups() {
        // createDatabase runs before open; get_details takes the series and a country code without
        // "+", and columns 3 and 4 hold the operator and the country.
        DBAdapters db = new DBAdapters(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.open();
        Cursor known = db.get_details("3201", "57");
        assertTrue(known.moveToFirst());
        assertEquals("Comcel", known.getString(3));
        assertEquals("Colombia", known.getString(4));
        assertEquals(0, db.get_details("0000", "91").getCount());
        // A null series or null country code must give an empty cursor rather than an exception.
        assertEquals(0, db.get_details(null, "91").getCount());
        assertEquals(0, db.get_details("9810", null).getCount());
        db.close();
    }
}
