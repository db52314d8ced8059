/*
 * Drives the splash screen under Robolectric and checks what it does with remote settings read
 * from a properties file named by the remoteconfig.file system property. Each test either builds
 * the activity plainly or through launchWith, which writes the settings to a temporary file first.
 * It then advances the main looper's virtual clock to see what the splash timer starts. setUp
 * snapshots the seven static ad ids and flags on Splash_Activity and clears the static
 * interstitials on AdHelper. tearDown restores that snapshot and clears the property and the test
 * fill, so settings one test loads never reach the next test in the same process.
 */
package com.jaltenor.statussong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import app.ads.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The rule makes a fresh folder for each test and deletes it afterwards, so launchWith's fixed
     * file name never collides with an earlier one.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Snapshot of the seven static settings, in the order tearDown restores them by index.
     */
    private String[] saved;

    @Before
    public void setUp() {
        // Points the app's base URL property at the shared backend server and clears any statuses
        // an earlier test set on it, before any activity is built.
        TestSupport.backend();
        saved = new String[]{Splash_Activity.interstitialAdId, Splash_Activity.nativeAdId, Splash_Activity.nativeHomeAdId,
                Splash_Activity.smallNativeAdId, Splash_Activity.fbInterstitialId, Splash_Activity.appRemoveFlag,
                Splash_Activity.newAppPackage};
        // These statics survive between tests in one JVM; clearing them lets the assertNull in the
        // timer test mean that this test made no interstitial.
        AdHelper.admobInterstitialAd = null;
        AdHelper.fbInterstitialAd = null;
    }

    @After
    public void tearDown() {
        // Without this, later tests that build the splash plainly would still read the last test's
        // settings file.
        System.clearProperty("remoteconfig.file");
        InterstitialAd.setTestFill(false);
        Splash_Activity.interstitialAdId = saved[0];
        Splash_Activity.nativeAdId = saved[1];
        Splash_Activity.nativeHomeAdId = saved[2];
        Splash_Activity.smallNativeAdId = saved[3];
        Splash_Activity.fbInterstitialId = saved[4];
        Splash_Activity.appRemoveFlag = saved[5];
        Splash_Activity.newAppPackage = saved[6];
        AdHelper.admobInterstitialAd = null;
        AdHelper.fbInterstitialAd = null;
    }

    /**
     * Writes the settings as Java properties text, one key=value per line, and sets the property
     * before building, because the activity reads them during setup(); returns the resumed
     * activity.
     */
    private Splash_Activity launchWith(String settings) throws IOException {
        File file = temp.newFile("remote.properties");
        try (FileWriter out = new FileWriter(file)) {
            out.write(settings);
        }
        System.setProperty("remoteconfig.file", file.getPath());
        return Robolectric.buildActivity(Splash_Activity.class).setup().get();
    }

    @Test
    public void splashOpensStartScreenAfterItsTimer() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();

        // idleFor advances the paused looper's clock; nothing has started at 4 s and something has
        // at 5 s, so the timer's delay lies in that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(app).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
        // nothing to fetch: the settings keep their values and no interstitial is made
        assertEquals(saved[0], Splash_Activity.interstitialAdId);
        assertEquals(saved[5], Splash_Activity.appRemoveFlag);
        assertEquals(saved[6], Splash_Activity.newAppPackage);
        assertNull(AdHelper.admobInterstitialAd);
    }

    @Test
    public void backBeforeTheTimerOpensNothing() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Back pressed before the delay finishes the activity, and the 5 s idle below shows that
        // the pending timer then starts nothing.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void fetchedSettingsSetTheAdIdsAndLoadTheInterstitials() throws IOException {
        // Test fill makes InterstitialAd loads succeed, so isLoaded below is true.
        InterstitialAd.setTestFill(true);
        launchWith("google_intrestial=inter-1\ngoogle_native=native-1\ngoogle_native_home=home-1\n"
                + "google_small_native=small-1\nFB_Interstitial=fb-1\nAppRemove=no\nNew_App_Packgname=com.example.next\n");
        // A plain idle runs the posted work that applies the fetched settings and starts the ad
        // loads without moving the clock, so the timer has not fired yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("inter-1", Splash_Activity.interstitialAdId);
        assertEquals("native-1", Splash_Activity.nativeAdId);
        assertEquals("home-1", Splash_Activity.nativeHomeAdId);
        assertEquals("small-1", Splash_Activity.smallNativeAdId);
        assertEquals("no", Splash_Activity.appRemoveFlag);
        assertEquals("com.example.next", Splash_Activity.newAppPackage);
        assertTrue(AdHelper.admobInterstitialAd.isLoaded());
        assertEquals("fb-1", Splash_Activity.fbInterstitialId);
        assertNotNull(AdHelper.fbInterstitialAd);

        // Once the settings are in, the timer still leads to StartActivity, because AppRemove is
        // "no".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appRemoveYesShowsTheUpdateDialogThatOpensTheNewAppsStorePage() throws IOException {
        // With AppRemove=yes the timer shows a dialog instead of moving on; it cannot be cancelled
        // and the splash stays open.
        Splash_Activity splash = launchWith("AppRemove=yes\nNew_App_Packgname=com.example.next\n");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(splash.isFinishing());

        // The update button dismisses the dialog and opens the market page for the package given
        // by New_App_Packgname.
        dialog.findViewById(R.id.btnUpdateApp).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("market://details?id=com.example.next"), shadowOf(app).getNextStartedActivity().getData());

        // without a market app the body leads to the web page
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.next");
        // Registers a browser only for the http store URL and turns on activity checks, so only
        // intents that resolve start; the market intent now has no handler and the click on the
        // dialog body must fall back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.lytDialog).performClick();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void onlyAnExactYesRemovesTheApp() throws IOException {
        // The check is case-sensitive: "Yes" is stored exactly as given, yet the splash still
        // moves on to StartActivity.
        launchWith("AppRemove=Yes\n");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("Yes", Splash_Activity.appRemoveFlag);
        assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
