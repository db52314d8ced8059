/*
 * Logs every interstitial callback from the Facebook Audience Network listener and does nothing
 * else. Displayed, dismissed and error events log at error level; loaded, clicked and impression
 * events log at debug level.
 */
package app.thank;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public final class InterstitialAdLogListener implements InterstitialAdListener {
    public InterstitialAdLogListener() {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.e("f--", "Interstitial ad displayed.");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.e("f--", "Interstitial ad dismissed.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only the AdError message is logged, not its code.
        StringBuilder sb = new StringBuilder();
        sb.append("Interstitial ad failed to load: ");
        sb.append(adError.getErrorMessage());
        Log.e("f--", sb.toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("f--", "Interstitial ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("f--", "Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("f--", "Interstitial ad impression logged!");
    }
}
