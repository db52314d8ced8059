/*
 * Receives a loaded native ad for MediaTabsFragment and shows it in the fragment's
 * placeholderLayout, writing directly to the fragment's public fields. The nativeAd field always
 * holds the latest ad. A small ad view is inflated, its asset views are registered and filled from
 * the ad, and then the view is bound and swapped into the placeholder.
 */
package app.ads.picture;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;

import app.common.ui.util.MediaUtils;

public class FragmentNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final MediaTabsFragment fragment;

    public FragmentNativeAdLoader(MediaTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The earlier ad is destroyed before the field is overwritten; otherwise a repeated load
        // would leave the old ad alive with nothing pointing to it.
        if (fragment.nativeAd != null) {
            fragment.nativeAd.destroy();
        }

        fragment.nativeAd = unifiedNativeAd;
        fragment.tempLayout.setVisibility(View.GONE);
        fragment.placeholderLayout.setVisibility(View.VISIBLE);
        // The view is inflated with a null parent because it is added to the placeholder by hand
        // at the end.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.ads_native_gl_small, (ViewGroup) null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A null from bindHeadline hides the body with INVISIBLE, which keeps its space. Otherwise
        // the body text goes on the view that setBodyVisibility returns.
        if (MediaUtils.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) MediaUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }
        // A missing icon is removed with GONE.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the button's space, so the layout holds its shape
        // without a call to action.
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) MediaUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // The ad is bound only after every asset view is registered and filled. removeAllViews
        // then drops any earlier ad view, so the placeholder holds one.
        adView.setNativeAd(unifiedNativeAd);
        fragment.placeholderLayout.removeAllViews();
        fragment.placeholderLayout.addView(adView);

    }
}
