/*
 * Keeps both interstitials in static fields that any screen can reach. initAds has to run before
 * showAd can pick the AdMob ad. showAd does nothing when neither ad is loaded, so callers get no
 * signal that no ad appeared.
 */
package app.ads;

import android.content.Context;

import app.thank.AdCloseListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jaltenor.statussong.Splash_Activity;

/**
 * Holds the two interstitials. initAds builds and loads the AdMob one; Splash_Activity creates and
 * loads the Facebook one. showAd shows whichever is loaded, AdMob first.
 */
public class AdHelper {

    /**
     * Stays null until initAds runs. Each call creates a new instance and drops the one before it,
     * including one that was already loaded.
     */
    public static InterstitialAd admobInterstitialAd;
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;

    public static void initAds(Context context) {
        admobInterstitialAd = new InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(Splash_Activity.interstitialAdId);
        admobInterstitialAd.setAdListener(new AdCloseListener(context));
        admobInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showAd() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        } else if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            fbInterstitialAd.show();
        }
    }
}
