/* Stand-in for Google Mobile Ads' UnifiedNativeAdView (pre-20 API): a FrameLayout that holds the asset views it is
   given; it tracks no clicks or impressions. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View iconView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    /**
     * No getMediaView matches this setter, unlike the real class.
     */
    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    /**
     * Binds nothing, so no asset view is filled, unlike the real setNativeAd.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {}
}
