/*
 * Main menu screen. BUTTONS and SCREENS are parallel arrays, so the button at index i opens the
 * screen at the same index. Both must keep the same order, and SCREENS must be at least as long as
 * BUTTONS, or the loop throws. Each button's intent is built once in onCreate and reused on every
 * tap. Back does not close the menu; it opens SettingActivity with an exit extra instead.
 */
package com.mivirel.mobilenumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivirel.mobilenumber.GPSRouteFinder.Bookmark;
import com.mivirel.mobilenumber.GPSRouteFinder.NearByPlaces;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.PlaceByCategory;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.SearchByLatiLong;
import com.mivirel.mobilenumber.NearPlace.aroundmeplaces.WithinCity;
import com.mivirel.mobilenumber.R;
import com.mivirel.mobilenumber.compassmap.display.CameraModeActivity;
import com.mivirel.mobilenumber.compassmap.display.CompassActivity;
import com.mivirel.mobilenumber.compassmap.display.NightModeActivity;
import com.mivirel.mobilenumber.exit.SettingActivity;
import com.mivirel.mobilenumber.mobilelocator.CurrentLocationMapActivity;
import com.mivirel.mobilenumber.mobilelocator.NumberLocatorFragment;
import com.mivirel.mobilenumber.slidingmenu.CallLogsFragment;
import com.mivirel.mobilenumber.slidingmenu.ContactsFragment;

/** Main menu: one button per feature screen; Back opens the exit screen. */
public class StarterActivity extends Activity {
    /**
     * Static reference to the latest menu instance, set in onCreate.
     */
    public static Activity activity;

    /**
     * Order must match SCREENS entry by entry: adding a button means adding its screen at the same
     * index.
     */
    private static final int[] BUTTONS = {R.id.btn_number_locator, R.id.btn_call_logs, R.id.btn_contacts,
            R.id.btn_blocked_list, R.id.btn_compass, R.id.btn_night_compass, R.id.btn_camera_compass,
            R.id.btn_near_by_places, R.id.btn_bookmark, R.id.btn_place_by_category,
            R.id.btn_search_by_lati_long, R.id.btn_within_city, R.id.btn_my_location};
    private static final Class<?>[] SCREENS = {NumberLocatorFragment.class, CallLogsFragment.class,
            ContactsFragment.class, BlockedList.class, CompassActivity.class, NightModeActivity.class,
            CameraModeActivity.class, NearByPlaces.class, Bookmark.class, PlaceByCategory.class,
            SearchByLatiLong.class, WithinCity.class, CurrentLocationMapActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starter_activity);
        activity = this;
        for (int i = 0; i < BUTTONS.length; i++) {
            // A separate final intent per button, so each anonymous listener captures its own
            // target.
            final Intent intent = new Intent(this, SCREENS[i]);
            // Only the current-location screen gets the "region" extra, with the value "My
            // Location".
            if (SCREENS[i] == CurrentLocationMapActivity.class) {
                intent.putExtra("region", "My Location");
            }
            // Each id in BUTTONS must exist in starter_activity, or findViewById returns null and
            // this line throws.
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * super.onBackPressed() is not called, so Back never finishes the menu directly.
     */
    @Override
    public void onBackPressed() {
        // SettingActivity finishes this menu once its exit screen is up.
        Intent intent = new Intent(this, SettingActivity.class);
        // The "Exit Dialog" extra with the value "Exit" is what SettingActivity receives when
        // opened from Back.
        intent.putExtra("Exit Dialog", "Exit");
        startActivity(intent);
    }
}
