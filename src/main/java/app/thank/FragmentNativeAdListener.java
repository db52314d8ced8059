/*
 * Shows a loaded Google Mobile Ads unified native ad inside SettingsFragment's adPlaceholder. It
 * destroys the ad the fragment held before, stores the new one in the fragment's nativeAd field,
 * and inflates ads_native_google. It then registers and fills each asset view and replaces the
 * placeholder's children with the result. FragmentAdListener handles the failure side by hiding
 * the same views.
 */
package app.thank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.StartActivity;

public class FragmentNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final SettingsFragment fragment;

    public FragmentNativeAdListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is released before the field is overwritten; on the first load the field
        // is null and nothing is destroyed.
        UnifiedNativeAd unifiedNativeAd2 = this.fragment.nativeAd;
        if (unifiedNativeAd2 != null) {
            unifiedNativeAd2.destroy();
        }
        SettingsFragment settingsFragment = this.fragment;
        settingsFragment.nativeAd = unifiedNativeAd;
        // If an earlier failure hid the placeholder, a later success shows it again and hides
        // adContainer instead.
        if (settingsFragment.adPlaceholder.getVisibility() == View.GONE) {
            this.fragment.adPlaceholder.setVisibility(View.VISIBLE);
            this.fragment.adContainer.setVisibility(View.GONE);
        }
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.fragment.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Integer division: a screenHeight of 1920 gives a media height of 384.
        layoutParams.height = StartActivity.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        // A missing icon collapses its view with GONE; a missing body or call to action below uses
        // INVISIBLE and keeps its space.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        if (unifiedNativeAd.getBody() == null) {
            unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // Bound only after every asset view is registered and filled.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // Clearing first leaves only one ad view in the placeholder when ads load more than once.
        this.fragment.adPlaceholder.removeAllViews();
        this.fragment.adPlaceholder.addView(unifiedNativeAdView);
    }
}
