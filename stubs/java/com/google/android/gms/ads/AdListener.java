/* Stand-in for Google Mobile Ads' AdListener (pre-20 API): every callback is a no-op. */
package com.google.android.gms.ads;

/**
 * Lacks the onAdImpression and onAdLeftApplication callbacks that the real AdListener also offers.
 */
public abstract class AdListener {

    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdOpened() {}

    public void onAdLoaded() {}

    public void onAdClicked() {}
}
