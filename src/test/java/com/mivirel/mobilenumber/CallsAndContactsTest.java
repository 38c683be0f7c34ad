/*
 * Robolectric tests of the call-log, contacts and blocked-number screens. Fake content providers
 * built by provide answer each query from a table of rows and record every cursor they hand out,
 * so a test can check that lookups were closed. list starts a screen and polls until its adapter
 * appears. tap clicks a row and builds the activity that click started, so a test can check both
 * the list rows and the detail screen.
 */
package com.mivirel.mobilenumber;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivirel.mobilenumber.activity.BlockedList;
import com.mivirel.mobilenumber.slidingmenu.CallLogsFragment;
import com.mivirel.mobilenumber.slidingmenu.Callloginfo;
import com.mivirel.mobilenumber.slidingmenu.ContactInfo;
import com.mivirel.mobilenumber.slidingmenu.ContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call logs, contacts and blocked numbers. */
@RunWith(RobolectricTestRunner.class)
public class CallsAndContactsTest {

    /** The cursors the providers handed out, in order. */
    private final List<Cursor> served = new ArrayList<>();

    /** Registers a provider answering each query (uri, selection) with rows; row 0 holds the column names. */
    private void provide(String authority, final BiFunction<Uri, String, Object[][]> rows) {
        // Only query is implemented; insert, delete and update answer null or 0, so a screen that
        // writes through this provider sees no effect.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String selection, String[] args, String order) {
                Object[][] r = rows.apply(uri, selection);
                // Row 0 becomes the column names, copied into a String[] because MatrixCursor
                // takes one; the other rows are added unchanged, so a cell can be a number such as
                // has_phone_number 1.
                MatrixCursor c = new MatrixCursor(java.util.Arrays.copyOf(r[0], r[0].length, String[].class));
                for (int i = 1; i < r.length; i++) c.addRow(r[i]);
                // Cursors are recorded in hand-out order, so served.get(0) is the first query the
                // screen made in the test.
                served.add(c);
                return c;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /** Starts the screen and waits (bounded) for its background task to fill the list. */
    private static ListView list(Class<? extends Activity> screen) throws InterruptedException {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ListView list = (ListView) a.findViewById(R.id.log_list);
        // Bounded at 200 polls of 50 ms, about 10 s; each poll sleeps for real so the background
        // task can run, then idles the main looper to deliver its result.
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Activity tap(ListView list, int position, Class<? extends Activity> next) {
        // getView builds a fresh row to click, and the intent of the activity that click started
        // is replayed into a real screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    @Test
    public void callLogListsNewestFirstAndOpensDetails() throws Exception {
        // Three calls with dates out of order; the rows are asserted newest first, so row 0 is the
        // 1710000000000 call and row 2 the 1690000000000 one.
        provide("call_log", (uri, sel) -> new Object[][]{{"number", "type", "date", "duration"},
                {"9810123456", "2", "1700000000000", "65"}, {"+447770123456", "1", "1690000000000", "5"},
                {"+919830123456", "1", "1710000000000", "30"}});
        // Only the number 9810123456 has a contact, so only that row shows a name instead of the
        // number.
        provide("com.android.contacts", (uri, sel) -> "9810123456".equals(uri.getLastPathSegment())
                ? new Object[][]{{"display_name", "_id"}, {"Asha", "7"}} : new Object[][]{{"display_name", "_id"}});
        ListView list = list(CallLogsFragment.class);
        assertEquals(3, list.getAdapter().getCount());
        // served[0] is the call-log cursor; every later cursor is a per-number contact lookup, and
        // the screen must close each one.
        for (Cursor lookup : served.subList(1, served.size())) assertTrue(lookup.isClosed());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The label is the number or name, then the circle, then the state, joined by newlines;
        // the date line is the yyyy-mm-dd text of java.sql.Date.
        assertEquals("+919830123456\nVodafone\nKolkata Telecom Region", text(row, R.id.tv1));
        assertEquals(new java.sql.Date(1710000000000L).toString(), text(row, R.id.tv3));
        // Call type 1 shows the in icon and type 2 the out icon, checked through the resource id
        // the drawable was created from.
        assertEquals(R.drawable.in, shadowOf(((ImageView) row.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Asha\nAirtel\nDelhi Telecom Region", text(row, R.id.tv1));
        assertEquals(R.drawable.out, shadowOf(((ImageView) row.findViewById(R.id.calltype)).getDrawable()).getCreatedFromResId());
        // a foreign number scanned after Asha's call keeps its own label
        assertEquals("+447770123456\nNot Found\nNot Found", text(list.getAdapter().getView(2, null, list), R.id.tv1));

        // Row 1 is the type-2 call, so the detail screen must show OUTGOING and the duration 65
        // with its sec suffix.
        Activity info = tap(list, 1, Callloginfo.class);
        assertEquals("Asha\nAirtel\nDelhi Telecom Region", text(info.getWindow().getDecorView(), R.id.log_caller));
        assertEquals(new java.sql.Date(1700000000000L).toString(), text(info.getWindow().getDecorView(), R.id.log_date));
        assertEquals("OUTGOING", text(info.getWindow().getDecorView(), R.id.log_type));
        assertEquals("65 sec", text(info.getWindow().getDecorView(), R.id.log_duration));
    }

    @Test
    public void callLogListsEachCallOnceWhenContactLookupFails() throws Exception {
        provide("call_log", (uri, sel) -> new Object[][]{{"number", "type", "date", "duration"}, {"9810123456", "2", "1700000000000", "65"}});
        // Every contacts query throws SecurityException; the list must still hold exactly one row,
        // labelled with the number and its circle.
        provide("com.android.contacts", (uri, sel) -> { throw new SecurityException("no READ_CONTACTS"); });
        ListView list = list(CallLogsFragment.class);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9810123456\nAirtel\nDelhi Telecom Region", text(list.getAdapter().getView(0, null, list), R.id.tv1));
    }

    @Test
    public void contactsListWithCircleAndOpenInfo() throws Exception {
        // Queries on /contacts return three contacts, one without a phone. Any other path returns
        // one number, chosen by whether the selection ends in "=1": contact 1 gets 9891012345 and
        // contact 3 gets the +44 number.
        provide("com.android.contacts", (uri, sel) -> uri.getPath().equals("/contacts")
                ? new Object[][]{{"_id", "display_name", "has_phone_number"}, {"1", "Ravi", 1}, {"2", "NoPhone", 0}, {"3", "Lena", 1}}
                : new Object[][]{{"data1"}, {sel.endsWith("=1") ? "9891012345" : "+447770123456"}});
        ListView list = list(ContactsFragment.class);
        // The contact with has_phone_number 0 is left out, so two rows remain.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ravi\n9891012345", text(row, R.id.tv4));
        assertEquals("IDEA", text(row, R.id.textView1));
        assertEquals("Delhi Telecom Region", text(row, R.id.tv5));
        // A number whose series is not found must show Not Found as its state.
        assertEquals("Not Found", text(list.getAdapter().getView(1, null, list), R.id.tv5));

        // Tapping row 0 must pass the same label, circle and state on to ContactInfo.
        Activity info = tap(list, 0, ContactInfo.class);
        assertEquals("Ravi\n9891012345", text(info.getWindow().getDecorView(), R.id.info_number));
        assertEquals("IDEA", text(info.getWindow().getDecorView(), R.id.info_circle));
        assertEquals("Delhi Telecom Region", text(info.getWindow().getDecorView(), R.id.info_state));
    }

    @Test
    public void blockedListShowsFlagsStoresTicksAndDeletes() {
        // Seeds the blocked table through the app's own helper. The columns are the number and
        // then two flags as "1"/"0" strings, which the assertions read as message flag and call
        // flag.
        SQLiteDatabase db = new DatabaseClass.DbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO blocked VALUES (?, ?, ?)", new Object[]{"9810123456", "1", "0"});
        db.execSQL("INSERT INTO blocked VALUES (?, ?, ?)", new Object[]{"9822012345", "0", "1"});
        BlockedList a = Robolectric.buildActivity(BlockedList.class).setup().get();
        ListView list = (ListView) a.findViewById(R.id.list_item_iterator);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("9810123456", text(row, R.id.number));
        assertTrue(((CheckBox) row.findViewById(R.id.chkMsg)).isChecked());
        assertTrue(!((CheckBox) row.findViewById(R.id.chkCall)).isChecked());

        // Ticking the call box must write "1" to call_flag at once, with no separate save step.
        row.findViewById(R.id.chkCall).performClick();
        assertEquals("1", DatabaseUtils.stringForQuery(db, "SELECT call_flag FROM blocked WHERE number = ?", new String[]{"9810123456"}));

        // Deleting row 1 must remove it from both the adapter and the table, leaving only the
        // first number.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnDelete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "blocked"));
        assertEquals("9810123456", text(list.getAdapter().getView(0, null, list), R.id.number));
    }
}
