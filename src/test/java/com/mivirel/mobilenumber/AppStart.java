/*
 * A Robolectric run that plays the app's start-up chain: starting from the launcher intent, it
 * builds each started activity or service in turn, following whatever the last one started, until
 * a StarterActivity is in front. It then prints that screen's visible texts and draws its window
 * into a PNG under target. main starts a stub server first and exits with 0 or 1 by the JUnit
 * result, so a shell script can run it.
 */
package com.mivirel.mobilenumber;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: starts the app as a device does, until its main menu is in front. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        server.StubServer.start();
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        // Capped at 100 steps; each step idles the main looper for 200 ms of virtual time.
        for (int step = 0; step < 100 && !(front instanceof com.mivirel.mobilenumber.activity.StarterActivity); step++) {
            if (intent != null && intent.getComponent() != null) {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                // Intents are routed by class type: activities go through the full setup
                // lifecycle, and anything else is built as a service and given one start command.
                if (Activity.class.isAssignableFrom(cls)) {
                    System.out.println("screen:  " + cls.getName());
                    front = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                } else {
                    System.out.println("service: " + cls.getName());
                    Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
                }
            }
            // The real sleep gives background threads time to finish before the looper runs the
            // work they posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Started services are taken before activities, so a service a screen starts runs
            // before the next screen is built; with neither, intent becomes null and the step only
            // waits.
            Intent service = shadowOf(app).getNextStartedService();
            intent = service != null ? service : shadowOf(app).getNextStartedActivity();
        }
        System.out.println("main menu:");
        printTexts(front.getWindow().getDecorView());
        View root = front.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-menu.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Depth-first walk that prints each shown TextView in child order; isShown also checks
        // ancestors, so text under a hidden group is not printed.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
