/*
 * Exercises the splash screen's app list under Robolectric. setUp marks one package as installed,
 * the splash fetches the list, and the test checks that only the two entries not installed remain.
 * It then checks that StartActivity, and ThankActivity after back, show those entries as rows
 * whose clicks open a store page. splashThenStart and backToThank walk the screen chain by taking
 * the intent each screen started and building the next activity from it. nextScreen consumes one
 * started intent, so a following assertNull proves a click started exactly one screen.
 * Splash_Activity.appList is static and is read directly by the assertions.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.backend;
import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.jaltenor.statussong.model.AppList;

/** The splash's app list (only apps not installed), its rows on StartActivity and ThankActivity, a row's store page. */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend();
        grantStorage();
        // An installed com.example.videomaker is the entry the splash must drop, which is why the
        // first test expects only Photo Frames and Soft Keyboard in the list.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.videomaker";
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    @Test
    public void splashKeepsAppsNotInstalledWhichStartAndThankShowAsRowsOpeningTheStorePage() {
        StartActivity start = splashThenStart();
        List<String> names = new ArrayList<>();
        for (AppList.DATum a : Splash_Activity.appList) {
            names.add(a.getName());
        }
        assertEquals(Arrays.asList("Photo Frames", "Soft Keyboard"), names);

        RecyclerView rows = start.findViewById(R.id.recycler_view);
        assertRows(rows);
        // Child 1 is the second row, Soft Keyboard, so the market URI must carry
        // com.example.softkeyboard; the Thank check below uses child 0 and Photo Frames.
        rows.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.softkeyboard", nextScreen().getDataString());
        // No further started activity means the click launched only the market intent and no web
        // fallback as well.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity thank = backToThank(start);
        RecyclerView thankRows = thank.findViewById(R.id.recycler_view);
        assertRows(thankRows);
        thankRows.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.photoframes", nextScreen().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAStoreAppARowOpensTheWebPageOnly() {
        StartActivity start = splashThenStart();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With checkActivities on, startActivity fails for intents that no registered activity
        // resolves. The market URI then has no handler, and only the https filter added above
        // matches, so the row must fall back to the web page.
        shadowOf(app).checkActivities(true);

        ((RecyclerView) start.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoframes",
                nextScreen().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity thank = backToThank(start);
        ((RecyclerView) thank.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.softkeyboard",
                nextScreen().getDataString());
    }

    /** Launches the splash, lets it receive the app list and its timer open StartActivity. */
    private StartActivity splashThenStart() {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        // The list arrives asynchronously, so the splash timer is only let run once the static
        // list has entries.
        waitUntil(() -> !Splash_Activity.appList.isEmpty());
        // Five seconds of idle fires the splash's delayed start of the next screen; the test
        // depends on that delay being no longer than five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(app).getNextStartedActivity();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        // Idling again runs posted work such as RecyclerView layout and binding, so the rows exist
        // before they are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    private Activity backToThank(StartActivity start) {
        // Back on StartActivity must start ThankActivity; the class name is asserted before that
        // intent is used to build it.
        start.onBackPressed();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ThankActivity.class.getName(), next.getComponent().getClassName());
        Activity thank = Robolectric.buildActivity(ThankActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return thank;
    }

    /**
     * Every row click must produce ACTION_VIEW; the intent is returned so the caller can compare
     * its URI.
     */
    private Intent nextScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    /**
     * Both screens must lay out exactly two rows in the list's order, and the second row's icon
     * load must finish.
     */
    private static void assertRows(RecyclerView rows) {
        assertEquals(2, rows.getChildCount());
        assertEquals("Photo Frames", ((TextView) rows.getChildAt(0).findViewById(R.id.rv_textView)).getText().toString());
        assertEquals("Soft Keyboard", ((TextView) rows.getChildAt(1).findViewById(R.id.rv_textView)).getText().toString());
        ImageView icon = rows.getChildAt(1).findViewById(R.id.rv_imageView);
        // Glide keeps the row icon's request in the view tag under glide_custom_view_target_tag;
        // polling isComplete waits until that load has ended, so the test cannot finish while the
        // icon is still loading.
        waitUntil(() -> ((Request) icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete());
    }
}
