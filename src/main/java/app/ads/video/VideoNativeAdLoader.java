/*
 * Receives a loaded native ad for VideoFragment and writes into its public nativeAd, tempLayout
 * and adPlaceholder fields. The newest ad replaces and destroys the previous one. tempLayout is
 * hidden and adPlaceholder shown. A small ad view is inflated, its headline, body, icon and
 * call-to-action views are registered and filled, and the bound view becomes the placeholder's
 * only child.
 */
package app.ads.video;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;

import app.common.ui.util.MediaUtils;

public class VideoNativeAdLoader implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideoFragment host;
    
    public  VideoNativeAdLoader(VideoFragment host) {
        this.host = host;
    }
    
    @Override
    public void onUnifiedNativeAdLoaded(final UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed before the field changes, so no replaced ad stays alive
        // without a reference.
        if (host.nativeAd != null) {
            host.nativeAd.destroy();
        }
        host.nativeAd = unifiedNativeAd;
        host.tempLayout.setVisibility(View.GONE);
        host.adPlaceholder.setVisibility(View.VISIBLE);

        // The view is inflated with no parent because it is added to adPlaceholder by hand at the
        // end.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) host.getLayoutInflater().inflate(R.layout.ads_native_gl_small, null);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // A null result from bindHeadline hides the body with INVISIBLE, keeping its space.
        // Otherwise the body text is set on the view that setBodyVisibility returns.
        if (MediaUtils.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) MediaUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }

        // When the ad has no icon the icon view uses GONE, so it takes no space.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // A missing call to action is made INVISIBLE, so its space in the layout is kept.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) MediaUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }

        // The ad is bound once every asset view is filled. Clearing the placeholder then removes
        // any earlier ad view before the new one is added.
        adView.setNativeAd(unifiedNativeAd);
        host.adPlaceholder.removeAllViews();
        host.adPlaceholder.addView(adView);
    }
}
