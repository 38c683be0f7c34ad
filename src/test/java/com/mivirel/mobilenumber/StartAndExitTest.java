/*
 * Robolectric tests of the launch path from SplashActivity through SplashActivity1 to
 * StarterActivity, of SettingService filling Common's static app lists, of the exit screen opened
 * by back on the menu, and of HowToUseActivity's ad container. Download reports go over HTTP to
 * server.StubServer, started once for the class; setdownload both reads and bumps a package's
 * count, so reported measures the app's report against a baseline plus the test's own calls. next
 * advances the main looper by a given time before popping the next started activity, which lets
 * delayed starts fire.
 */
package com.mivirel.mobilenumber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivirel.mobilenumber.Utils.AppPrefs;
import com.mivirel.mobilenumber.activity.SplashActivity;
import com.mivirel.mobilenumber.activity.SplashActivity1;
import com.mivirel.mobilenumber.activity.StarterActivity;
import com.mivirel.mobilenumber.compassmap.display.HowToUseActivity;
import com.mivirel.mobilenumber.exit.SettingActivity;
import com.mivirel.mobilenumber.exit.services.Common;
import com.mivirel.mobilenumber.exit.services.CommonAllApp;
import com.mivirel.mobilenumber.exit.services.SettingService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndExitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        server.StubServer.start();
    }

    private static int setdownload(String pkg) throws Exception {
        // Setting doOutput makes HttpURLConnection send a POST; the body is {"aId":"<pkg>"} with
        // pkg inserted unescaped.
        HttpURLConnection c = (HttpURLConnection) new URL("http://apps-admin.example/appAdmin/index.php/api/setdownload").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("{\"aId\":\"" + pkg + "\"}").getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            // The reply must be JSON with an integer "count", or getInt throws JSONException.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getInt("count");
        }
    }

    /** True once the server's count shows exactly one report beyond `before` and the test's own polls. */
    private static boolean reported(String pkg, int before) throws Exception {
        // Poll k means k extra calls by the test, so with before 7 the first poll reads 8 if the
        // app has not reported and 9 once it has. At most 99 polls 100 ms apart; a second report
        // overshoots the target and gives false.
        for (int k = 1; k < 100; k++) {
            if (setdownload(pkg) == before + k + 1) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private Intent next(long ms) {
        // The returned intent leaves the queue; null means nothing was started within the time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return shadowOf(app).getNextStartedActivity();
    }

    private void offline() {
        // No active network info is how these tests make the app offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launchReportsDownloadAndReachesMenu() throws Exception {
        // The baseline call itself counts once, which reported allows for.
        int before = setdownload(app.getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent resolves to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // After the first launch the flag is stored as the string "false".
        assertEquals("false", new AppPrefs(app).getIsFirstTimeLoading());
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 500 ms of looper time brings SplashActivity1, and 200 ms after its setup StarterActivity
        // follows.
        Intent ads = next(500);
        assertEquals(SplashActivity1.class.getName(), ads.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity1.class, ads).setup();
        assertEquals(StarterActivity.class.getName(), next(200).getComponent().getClassName());
        assertTrue(reported(app.getPackageName(), before));

        offline();
        // The second launch reuses the same intent; offline it goes straight to the menu with no
        // SplashActivity1 between.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        assertEquals(StarterActivity.class.getName(), next(500).getComponent().getClassName());
    }

    @Test
    public void settingServiceLoadsPromoLists() throws Exception {
        // startCommand passes flags 0 and start id 1.
        ServiceController<SettingService> service = Robolectric.buildService(SettingService.class).create().startCommand(0, 1);
        // Up to 200 rounds of 50 ms, about 10 s, idling the looper each time so results posted to
        // the main thread are applied.
        for (int i = 0; i < 200 && Common.allAppsArrayList.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Names keep the order the server gave.
        assertEquals(Arrays.asList("Qibla Compass Lite", "Speed Meter GPS", "Photo Frame Studio", "Voice Notes", "Area Calculator"), names(Common.commonAllAppsArrayList));
        assertEquals(names(Common.commonAllAppsArrayList), names(Common.allAppsArrayList));
        // The two split lists together hold all five apps without overlap, each keeping server
        // order.
        assertEquals(Arrays.asList("Qibla Compass Lite", "Photo Frame Studio"), names(Common.withBannersArrayList));
        assertEquals(Arrays.asList("Speed Meter GPS", "Voice Notes", "Area Calculator"), names(Common.withoutBannersArrayList));
        // The service stops itself once loading is done.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    private static ArrayList<String> names(ArrayList<CommonAllApp> apps) {
        ArrayList<String> out = new ArrayList<>();
        for (CommonAllApp a : apps) out.add(a.getAppName());
        return out;
    }

    @Test
    public void backOnMenuOpensExitScreen() throws Exception {
        String[] names = {"Alpha Maps", "Beta Notes", "Gamma Clock", "Delta Tools"};
        // Set before the menu is built so the exit screen shows these four; each package ends with
        // the name's first letter, so "Beta Notes" gets com.example.t1.B.
        Common.commonAllAppsArrayList = new ArrayList<>();
        for (String n : names) {
            Common.commonAllAppsArrayList.add(new CommonAllApp(n, "com.example.t1." + n.charAt(0), "icons/qibla.png", "banners/qibla.png"));
        }
        Activity menu = Robolectric.buildActivity(StarterActivity.class).setup().get();
        // Back on the menu starts SettingActivity with extra "Exit Dialog" = "Exit" and finishes
        // the menu, checked after the idle.
        menu.onBackPressed();
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals("Exit", exit.getStringExtra("Exit Dialog"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, exit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ExitMenu).getVisibility());
        ViewGroup grid = screen.findViewById(R.id.horizontal_recycler_view), list = screen.findViewById(R.id.AllApps_recycler_view);
        int[] at = new int[2];
        int[] tops = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            ArrayList<View> found = new ArrayList<>();
            // found holds the list's single match at index 0; the grid's match is appended, so
            // found.get(1) is the grid's view.
            list.findViewsWithText(found, names[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            grid.findViewsWithText(found, names[i], View.FIND_VIEWS_WITH_TEXT);
            found.get(1).getLocationOnScreen(at);
            tops[i] = at[1];
        }
        // Three equal tops and a lower fourth mean the grid holds three apps per row.
        assertTrue(tops[0] == tops[1] && tops[1] == tops[2] && tops[3] > tops[2]);

        // A fresh baseline for the package the click should report.
        int before = setdownload("com.example.t1.B");
        ArrayList<View> beta = new ArrayList<>();
        grid.findViewsWithText(beta, "Beta Notes", View.FIND_VIEWS_WITH_TEXT);
        ((View) beta.get(0).getParent()).findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.t1.B", shadowOf(app).getNextStartedActivity().getDataString());
        // The click both opens the store page and reports a download for that package.
        assertTrue(reported("com.example.t1.B", before));

        screen.findViewById(R.id.btnYes).performClick();
        assertTrue(screen.isFinishing());
        // Yes finishes the screen without starting anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A new screen from the same intent tests the No path.
        screen = Robolectric.buildActivity(SettingActivity.class, exit).setup().get();
        screen.findViewById(R.id.btnNo).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(StarterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without the extra, back still returns to the menu.
        screen = Robolectric.buildActivity(SettingActivity.class).setup().get(); // opened without the extra
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(StarterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        offline();
        // Offline, the screen shows a SweetAlert warning and stays open until it is confirmed.
        screen = Robolectric.buildActivity(SettingActivity.class, exit).setup().get();
        android.app.Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Network / Internet Problem !", ((TextView) warning.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        assertFalse(screen.isFinishing());
        warning.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerChainEndsWithStartAppAd() {
        Activity screen = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = screen.findViewById(R.id.adViewContainer);
        // After the chain runs, the container holds exactly one child, a TextView reading "Ad".
        assertEquals(1, container.getChildCount());
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
    }
}
