/* Stand-in for Google Mobile Ads' AdLoader (pre-20 API): no ad network. Every load answers "no fill"
   (onAdFailedToLoad(3), posted on the main looper) unless a test has handed in an ad with setTestNativeAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private static UnifiedNativeAd testNativeAd;

    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener, AdListener adListener) {
        this.nativeAdListener = nativeAdListener;
        this.adListener = adListener;
    }

    /** Test hook: later loads serve this ad; null means "no fill" again. */
    public static void setTestNativeAd(UnifiedNativeAd ad) {
        testNativeAd = ad;
    }

    public void loadAd(AdRequest adRequest) {
        final UnifiedNativeAd ad = testNativeAd;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    adListener.onAdFailedToLoad(3);
                } else {
                    nativeAdListener.onUnifiedNativeAdLoaded(ad);
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {

        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Context and ad unit ID are both ignored, while the real Builder needs them to request
         * ads from the network.
         */
        public Builder(Context context, String adUnitId) {}

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeAdListener, adListener);
        }
    }
}
