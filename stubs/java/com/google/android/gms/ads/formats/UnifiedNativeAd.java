/* Stand-in for Google Mobile Ads' UnifiedNativeAd (pre-20 API): abstract, so a test can hand in its own ad. */
package com.google.android.gms.ads.formats;

/**
 * Far smaller than the real class, which also exposes advertiser, price, store, star rating and
 * media content.
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();
}
