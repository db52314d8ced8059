/*
 * Receives a loaded native ad for Picture_Activity and writes to its public nativeAd, tempLayout
 * and adPlaceholder fields. The newest ad replaces and destroys the previous one. tempLayout is
 * hidden and the placeholder shown. A small ad view is inflated, filled asset by asset, bound, and
 * then made the placeholder's only child.
 */
package app.ads.picture;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;

import app.common.ui.util.MediaUtils;

/**
 * Shows a loaded native ad in the picture screen's ad placeholder.
 */
public class PictureNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Picture_Activity activity;

    public PictureNativeAdLoader(Picture_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying the ad being replaced before the field changes keeps an old ad from being
        // left alive with no reference.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        activity.tempLayout.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        // The null parent is used because the view is attached to adPlaceholder manually below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_gl_small, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // When bindHeadline returns null the body goes INVISIBLE and keeps its space. Otherwise
        // the body text is set on the view that setBodyVisibility returns.
        if (MediaUtils.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) MediaUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        // A missing icon is removed from the layout with GONE.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // An absent call to action becomes INVISIBLE rather than GONE, so the button's space
        // remains.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) MediaUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // Binding happens after all assets are registered and set. Clearing the placeholder first
        // drops any earlier ad view, so only this one remains.
        adView.setNativeAd(unifiedNativeAd);
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
