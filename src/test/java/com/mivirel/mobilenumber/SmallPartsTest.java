/*
 * Three independent Robolectric checks: the connectivity broadcast toasts only for a connected
 * network, MeanAngle.main prints the expected circular means, and the Demo activity shows the app
 * name exactly once.
 */
package com.mivirel.mobilenumber;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.mivirel.mobilenumber.compassmap.display.MeanAngle;
import com.mivirel.mobilenumber.slidingmenu.Demo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    @Test
    public void networkBackToastsOnlyWhenConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The active network is set before each broadcast, so whatever handles it reads the state
        // under test.
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Network turn on", ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts, so a count of 0 proves the disconnected case showed none.
        ShadowToast.reset();
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void meanAnglePrintsCircularMeans() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Standard output is captured, and restored in finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            MeanAngle.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String s = buf.toString();
        // The mean of 350 and 10 is 0, which may print as 0.000000 or -0.000000, so the pattern
        // allows a sign and any indent; (?s) lets .* span the remaining lines. Values are
        // right-aligned in 12 characters, e.g. "   20.000000" and "  180.000000".
        assertTrue(s, s.matches("(?s)The mean angle of \\[350\\.0, 10\\.0\\] is:\n +-?0\\.000000\n.*"));
        assertTrue(s, s.contains("The mean angle of [10.0, 20.0, 30.0] is:\n   20.000000\n"));
        assertTrue(s, s.contains("The mean angle of [370.0] is:\n   10.000000\n"));
        assertTrue(s, s.contains("The mean angle of [180.0] is:\n  180.000000\n"));
    }

    @Test
    public void demoShowsItsLayout() {
        Activity demo = Robolectric.buildActivity(Demo.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view under the content root shows the app_name text.
        demo.findViewById(android.R.id.content).findViewsWithText(found, demo.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
