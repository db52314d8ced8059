/*
 * Checks the start screen: the storage permission gate in front of MainActivity, what follows a
 * denied request, the share, more-apps and rate buttons, and when a loaded interstitial is shown.
 * setUp resets the statics that StartActivity, Splash_Activity and AdHelper keep between
 * activities, since every test runs in the same JVM. Permission requests show up as started
 * intents with the REQUEST_PERMISSIONS action. startedClass skips over them to find the next
 * screen, and answer replies to a request the way the system does, so the activity's result
 * handling runs.
 */
package com.jaltenor.statussong;

import static com.jaltenor.statussong.TestSupport.grantStorage;
import static com.jaltenor.statussong.TestSupport.offline;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.ads.AdHelper;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The order matters: answer pairs these names with results by index, and assertArrayEquals
     * compares the requested array in this order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A fresh empty list, so the screen never sees entries an earlier test left in this
        // static.
        Splash_Activity.appList = new ArrayList<>();
        AdHelper.admobInterstitialAd = null;
        // showThankAfterAd and permissionPending outlast an activity; false and 0 put each test at
        // the starting state.
        StartActivity.showThankAfterAd = false;
        StartActivity.permissionPending = 0;
    }

    @After
    public void tearDown() {
        InterstitialAd.setTestFill(false);
        AdHelper.admobInterstitialAd = null;
    }

    /** The next activity started, passing over permission requests. */
    private String startedClass() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Loops because one click may queue a permission request ahead of the next screen; returns
        // null when only requests, or nothing, were started.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Answers the pending permission request as the system does, with the same result for both. */
    private void answer(StartActivity start, int result) {
        // Takes the request from the started-for-result queue, so call it once for each pending
        // request; the reply is RESULT_OK carrying both names and the same result for each.
        Intent request = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
    }

    @Test
    public void startOpensMainOnlyWithStorageAndANetwork() {
        grantStorage();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With storage already granted, setup asks for nothing.
        assertNull(shadowOf(start).getLastRequestedPermission());
        start.startButton.performClick();
        assertEquals(MainActivity.class.getName(), startedClass());

        shadowOf(app).denyPermissions(STORAGE);
        start.startButton.performClick();
        // After the permissions are revoked, a click asks for them again instead of opening
        // MainActivity.
        assertArrayEquals(STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions);
        assertNull(startedClass());

        grantStorage();
        // offline clears the active network, so with storage granted the click only shows the
        // toast.
        offline();
        start.startButton.performClick();
        assertNull(startedClass());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No internet!!"));
    }

    @Test
    public void dontAskAgainLeadsToTheSettingsPageAndRechecksOnReturn() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // Without storage granted, setup itself requests both permissions with request code 201.
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertEquals(201, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);

        // A denial while shouldShowRequestPermissionRationale is false, its default here, is
        // handled as "don't ask again": a dialog appears and, as assertSame shows, no new request
        // is made.
        answer(start, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(asked, shadowOf(start).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.intent.getData());
        assertEquals(101, settings.requestCode);

        // Coming back from the settings page, restart through resume, requests the permissions
        // again and leaves permissionPending at 0.
        controller.pause().stop().restart().start().resume();
        assertNotSame(asked, shadowOf(start).getLastRequestedPermission());
        assertEquals(0, StartActivity.permissionPending);
    }

    @Test
    public void aPlainDenialAsksAgainAndAGrantDoesNothingMore() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With the rationale flag true for both, a denial counts as a plain one, so the activity
        // asks again at once instead of showing the settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);

        ShadowActivity.PermissionsRequest first = shadowOf(start).getLastRequestedPermission();
        answer(start, PackageManager.PERMISSION_DENIED);
        ShadowActivity.PermissionsRequest again = shadowOf(start).getLastRequestedPermission();
        assertNotSame(first, again);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        grantStorage();
        // A grant leaves the last request unchanged: there is no new request and no dialog.
        answer(start, PackageManager.PERMISSION_GRANTED);
        assertSame(again, shadowOf(start).getLastRequestedPermission());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareAndMoreAppsShareTheAppAndRateOpensTheStore() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Expected share text: the share_msg string, a blank line, then the store link for this
        // package; the share and more-apps icons both send exactly this.
        String text = app.getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + app.getPackageName();

        for (int id : new int[]{R.id.iv_share, R.id.iv_moreapp}) {
            start.findViewById(id).performClick();
            Intent share = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
        }

        start.rateIcon.performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void aLoadedInterstitialShowsOnLaunchAndBeforeThankOnBack() {
        InterstitialAd.setTestFill(true);
        // With test fill on, initAds loads an interstitial into AdHelper.admobInterstitialAd
        // before the activity exists.
        AdHelper.initAds(app);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAd loaded = AdHelper.admobInterstitialAd;
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // shown at launch: closing it loads the next one, and Thank does not follow
        assertNotSame(loaded, AdHelper.admobInterstitialAd);
        // The pause and resume an ad causes when it closes; after the launch ad, no Thank screen
        // follows.
        controller.pause().resume();
        assertNull(startedClass());

        loaded = AdHelper.admobInterstitialAd;
        assertTrue(loaded.isLoaded());
        // Test fill off, so the next load fails and nothing remains after this ad.
        InterstitialAd.setTestFill(false);
        // Back with a loaded ad shows it, a new ad object takes its place, and ThankActivity waits
        // until the activity resumes after the ad.
        start.onBackPressed();
        assertNotSame(loaded, AdHelper.admobInterstitialAd);
        assertNull(startedClass());
        controller.pause().resume();
        assertEquals(ThankActivity.class.getName(), startedClass());

        // no interstitial left: back opens Thank at once
        shadowOf(Looper.getMainLooper()).idle();
        // Since the last load failed, back now opens ThankActivity straight away.
        start.onBackPressed();
        assertEquals(ThankActivity.class.getName(), startedClass());
    }
}
