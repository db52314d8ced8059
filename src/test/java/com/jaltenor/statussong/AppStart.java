/*
 * Runs the app's launch path once and saves pictures of it. start asks the package manager for the
 * launch intent, launch builds whichever activity an intent names, and screenshot renders that
 * activity's decor view into a PNG. Between the two launches the test waits for the splash's list
 * and idles the main looper five seconds, so the splash timer starts the next screen, which is
 * then read from the started intents. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.jaltenor.statussong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start run (README): Robolectric is the host. It launches the manifest's launcher activity as
 * the launcher does, lets the splash timer run, opens the screen the splash starts, and writes a
 * PNG of each under target/screens/. The backend stand-in serves the app's server API on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        screenshot(splash, "1-splash");
        TestSupport.waitUntil(() -> !Splash_Activity.appList.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity start = launch(next);
        // The second file is named after the started activity's simple class name, because the
        // screen is whatever the splash's intent named.
        screenshot(start, "2-" + start.getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The unchecked cast assumes the component names an Activity subclass; Class.forName
        // throws ClassNotFoundException if that class cannot be loaded.
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws on zero width or
        // height, so the activity must already be set up and idled.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens, relative to the working directory, on first use; the result is
        // ignored because an existing folder also makes mkdirs return false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument of 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
