/*
 * Settings screen that shows the app's download folder, offers share and rate buttons, and loads a
 * Google native ad when the device is online. onCreateView inflates frg_setting and keeps the ad
 * views in public fields, which FragmentNativeAdListener and FragmentAdListener later change. It
 * then starts the ad request with those two listeners. The nativeAd field holds the ad on screen,
 * so the next loaded ad can destroy it.
 */
package app.thank;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jaltenor.statussong.MainActivity;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.Splash_Activity;
import com.jaltenor.statussong.StartActivity;

public class SettingsFragment extends Fragment {
    public LinearLayout shareLayout, rateLayout ;
    public TextView pathText;
    public FrameLayout adContainer;
    public FrameLayout adPlaceholder;
    public Space spacer;
    /**
     * Set by FragmentNativeAdListener; null until the first ad loads.
     */
    public UnifiedNativeAd nativeAd ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_setting, container, false);

        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);
        rateLayout = (LinearLayout) view.findViewById(R.id.ll_rate);
        pathText = (TextView) view.findViewById(R.id.userPath);
        // Shows the Downloads directory joined with MainActivity.appFolderName, the same folder
        // VideoDownloadListener creates.
        pathText.setText(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) +"/"+MainActivity.appFolderName);
        adContainer = view.findViewById(R.id.lytTempBig);
        adPlaceholder = view.findViewById(R.id.fl_adplaceholder);

        NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);
        spacer = view.findViewById(R.id.space);
        ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
        // Sized like the native ad's media view, a fifth of StartActivity.screenHeight; for
        // example, 2400 gives 480.
        layoutParams.height = StartActivity.screenHeight/5;
        layoutParams.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        spacer.setLayoutParams(layoutParams);

        // Load the native ad only when a network connection is available
        ConnectivityManager connectivityManager = (ConnectivityManager) MainActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // All three checks must pass; getActiveNetworkInfo returns null when no network is active,
        // and that counts as offline.
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
        if (isConnected) {
            adContainer.setVisibility(View.VISIBLE);
            // The ad is requested only while the fragment is added; otherwise adContainer stays
            // visible and no request is made.
            if (isAdded()) {
                // Success goes to FragmentNativeAdListener and failure to FragmentAdListener, and
                // both hold this fragment.
                AdLoader adLoader = new AdLoader.Builder(MainActivity.instance, Splash_Activity.nativeAdId)
                        .forUnifiedNativeAd(new FragmentNativeAdListener(this))
                        .withAdListener(new FragmentAdListener(this))
                        .build();
                adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            }
        }else {
            // When offline, the ad area is hidden and no request is made.
            adContainer.setVisibility(View.GONE);
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The shared text is the share_msg string followed by a Play Store link
                        // built from this app's package name.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources()
                                .getString(R.string.share_msg) + "\n\nhttps://play.google.com/store/apps/details?id=" + MainActivity.instance.getPackageName());
                        sharingIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sharingIntent, "Share"));

                    }
                });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = MainActivity.instance.getPackageName();
                // Tries the market: scheme first; if no app handles it, the
                // ActivityNotFoundException falls back to the web store address.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });


        return view;

    }

}
