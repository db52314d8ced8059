/*
 * Shows a full-screen splash for five seconds, fetches remote config values into public static
 * fields and, when online, starts a background request for an app list. Other screens read these
 * statics, for example StartActivity reads nativeHomeAdId and appList, so this screen has to run
 * first. The fetch callback and the five-second timer race each other. If the fetch has not
 * succeeded when the timer fires, the timer decides with the built-in defaults, which with
 * appRemoveFlag "no" means moving on to StartActivity. Otherwise a "yes" flag shows a blocking
 * update dialog.
 */
package com.jaltenor.statussong;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.ads.AdHelper;
import app.thank.AppListCallback;
import app.thank.InterstitialAdLogListener;
import app.thank.SplashDialogDismissListener;
import app.thank.SplashExitListener;

import com.facebook.ads.InterstitialAd;
import com.jaltenor.statussong.Data.APIClient;
import com.jaltenor.statussong.Data.APIInterface;
import com.jaltenor.statussong.model.AppList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class Splash_Activity extends Activity {

    /**
     * Reset to an empty list on every onCreate. StartActivity shows it as a horizontal list only
     * when it is non-null and non-empty.
     */
    public static List<AppList.DATum> appList;
    /**
     * Used by openPlayStore. After a successful fetch it is replaced by the New_App_Packgname
     * remote value.
     */
    public static String newAppPackage = "com.old";
    /**
     * Ad unit ids keep these defaults until a successful fetch overwrites them, so screens opened
     * before or without a fetch use them as written.
     */
    public static String interstitialAdId = "/6499/example/interstitial";
    public static String nativeAdId = "/6499/example/native";
    public static String nativeHomeAdId = "/6499/example/native";
    public static String smallNativeAdId = "/6499/example/native";
    public static String fbInterstitialId = "CAROUSEL_IMG_SQUARE_APP_INSTALL#YOUR_PLACEMENT_ID";     // for FbInterstitialAd
    /**
     * Checked once when the delay ends. Only a value that matches "yes" as a whole string blocks
     * navigation.
     */
    public static String appRemoveFlag = "no";

    /**
     * Set to true only inside the successful-fetch branch.
     */
    public boolean configReady;
    public APIInterface apiInterface;
    /**
     * Built non-cancelable in onCreate with the ad-loading layout.
     */
    public Dialog loadingDialog;

    public FirebaseRemoteConfig remoteConfig;

    public void openPlayStore() {
        final String appPackageName = newAppPackage;
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        goToMarket.addFlags(flags);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + newAppPackage)));
        }


        Log.e("fi----", "play store link---http://play.google.com/store/apps/details?id=" + newAppPackage);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Splash_Activity.this.setContentView(R.layout.activity_splash);

        loadingDialog = new Dialog(Splash_Activity.this);
        loadingDialog.setContentView(R.layout.adsload_dialog);
        loadingDialog.setCancelable(false);
        ProgressBar progressCircular = (ProgressBar) loadingDialog.findViewById(R.id.progress_circular);

        apiInterface = APIClient.getClient().create(APIInterface.class);


        appList = new ArrayList<>();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();

        // A zero minimum interval makes every fetch go to the server instead of serving cached
        // values.
        configSettings.setMinimumFetchIntervalInSeconds(0L);

        FirebaseRemoteConfigSettings configuration = configSettings.build();

        remoteConfig.setConfigSettingsAsync(configuration);


        // The listener is scoped to this activity, so the Task API drops it when the activity
        // stops, and a late result is then not applied.
        remoteConfig.fetch().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // The rest only runs when task.isSuccessful() is true. Otherwise every static keeps its
                // default.
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to getString. Without it, the
                    // reads below would return the previously active values.
                    remoteConfig.activateFetched();

                    configReady = true;


                    interstitialAdId = "" + remoteConfig.getString("google_intrestial");
                    Log.e("fi----", "google_intrestial---" + remoteConfig.getString("google_intrestial"));
                    nativeAdId = "" + remoteConfig.getString("google_native");
                    Log.e("fi----", "google_native---" + remoteConfig.getString("google_native"));
                    nativeHomeAdId = "" + remoteConfig.getString("google_native_home");
                    Log.e("fi----", "google_native_home---" + remoteConfig.getString("google_native_home"));
                    smallNativeAdId = "" + remoteConfig.getString("google_small_native");
                    Log.e("fi----", "google_small_native---" + remoteConfig.getString("google_small_native"));
                    fbInterstitialId = "" + remoteConfig.getString("FB_Interstitial");
                    Log.e("fi----", "FB_Interstitial---" + remoteConfig.getString("FB_Interstitial"));
                    // These three ids are only read into locals and logged. Unlike the ids above,
                    // they are not stored in statics.
                    String fbNativeId = "" + remoteConfig.getString("FB_NATIVE");
                    Log.e("fi----", "FB_NATIVE---" + remoteConfig.getString("FB_NATIVE"));
                    String fbHomeNativeId = "" + remoteConfig.getString("FB_NATIVE_home");
                    Log.e("fi----", "FB_NATIVE_home---" + remoteConfig.getString("FB_NATIVE_home"));
                    String fbSmallNativeId = "" + remoteConfig.getString("FB_SMALL_NATIVE");
                    Log.e("fi----", "FB_SMALL_NATIVE---" + remoteConfig.getString("FB_SMALL_NATIVE"));
                    appRemoveFlag = "" + remoteConfig.getString("AppRemove");
                    Log.e("fi----", "AppRemove---" + remoteConfig.getString("AppRemove"));
                    newAppPackage = "" + remoteConfig.getString("New_App_Packgname");
                    Log.e("fi----", "New_App_Packgname---" + remoteConfig.getString("New_App_Packgname"));
                    String elase_google_inter = "" + remoteConfig.getString("elase_google_inter");
                    Log.e("fi----", "elase_google_inter---" + remoteConfig.getString("elase_google_inter"));
                    // parseBoolean yields true only for "true" in any letter case. Any other
                    // remote value gives false.
                    boolean moreAppVisible = Boolean.parseBoolean("" + remoteConfig.getString("moreappvisible"));

                    Log.e("fi----", "moreappvisible---" + remoteConfig.getString("moreappvisible"));


                    // Ads are initialised only on this success path, after the ids above are
                    // assigned. A failed fetch skips this and the interstitial load below.
                    AdHelper.initAds(Splash_Activity.this);

                    // load the Facebook interstitial with the configured placement id
                    Log.e("f--", "int");
                    // Built with the fbInterstitialId just fetched and kept in an AdHelper static,
                    // so code outside this screen can reach it.
                    AdHelper.fbInterstitialAd = new InterstitialAd(Splash_Activity.this, fbInterstitialId);
                    AdHelper.fbInterstitialAd.setAdListener(new InterstitialAdLogListener());
                    AdHelper.fbInterstitialAd.loadAd();


                }
            }
        });

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A missing active network counts as offline, and the app-list request is then skipped.
        boolean inNetwork = activeNetwork != null &&
                activeNetwork.isConnected();

        if (inNetwork) {
            Log.e(">>>>hhh.....", "....AppList.....LoadAppData...................");
            Call<AppList> call = apiInterface.doGetAppList("photo video soft");
            // enqueue runs the request off the main thread. AppListCallback receives this activity
            // when the response or a failure arrives.
            call.enqueue(new AppListCallback(this));
        }

        // The Handler is created on the UI thread, so run executes there after 5000 ms. Whether
        // the fetch has finished by then decides which values the checks below see.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left with back before the delay: open nothing on a finishing screen.
                if (isFinishing()) {
                    return;
                }
                // matches compares the whole string, so "Yes" or "yes " falls through to
                // StartActivity.
                if (appRemoveFlag.matches("yes")) {
                    // show the update dialog instead of moving on
                    Dialog dialog = new Dialog(Splash_Activity.this);
                    dialog.setContentView(R.layout.dialog_common);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    // The dialog is full width and centred, with wrap-content height and a
                    // transparent window background, so the layout's own shape shows.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Non-cancelable, so back or an outside touch cannot dismiss it. Only the two
                    // click listeners below react.
                    dialog.setCancelable(false);
                    dialog.show();
                    dialog.findViewById(R.id.lytDialog)
                            .setOnClickListener(new SplashDialogDismissListener(Splash_Activity.this, dialog));
                    dialog.findViewById(R.id.btnUpdateApp)
                            .setOnClickListener(new SplashExitListener(Splash_Activity.this, dialog));
                } else {
                    startActivity(new Intent(Splash_Activity.this, StartActivity.class));
                    // Finishing the splash keeps back from StartActivity from returning to it.
                    finish();
                }
            }
        }, 5000);
    }


}
