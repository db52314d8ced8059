/* Stand-in for Google Mobile Ads' InterstitialAd (pre-20 API): no ad network. Every load answers "no fill"
   (onAdFailedToLoad(3), posted on the main looper) and isLoaded() stays false, unless a test has called
   setTestFill(true); show() of a loaded ad reports onAdOpened then onAdClosed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private static boolean testFill;

    private AdListener adListener;
    private boolean loaded;

    /**
     * The context is ignored.
     */
    public InterstitialAd(Context context) {}

    /** Test hook: true makes later loads succeed; false means "no fill" again. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * The ID is dropped and loadAd never checks for one, while the real class refuses to load
     * before an ad unit ID is set.
     */
    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean fill = testFill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    loaded = true;
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and closes in one call with nothing on screen, while a real interstitial stays open
     * until the user dismisses it.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        adListener.onAdOpened();
        adListener.onAdClosed();
    }
}
