/*
 * Receives a loaded native ad for VideoPlayerFragment and shows it in the fragment's ad
 * placeholder. It releases any earlier ad, swaps the placeholder in for the temporary layout and
 * inflates the small ad layout. It then binds the ad's assets, registers the ad with the view and
 * puts the view in the placeholder.
 */
package app.thank;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;

import app.common.ui.util.MediaUtils;

// Shows the loaded native ad on the video screen
public class GlNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final VideoPlayerFragment owner;

    public GlNativeAdLoader(VideoPlayerFragment videoPlayerFragment) {
        this.owner = videoPlayerFragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(@NonNull UnifiedNativeAd unifiedNativeAd) {
        // The fragment keeps one ad, so the old one is destroyed before its reference is
        // overwritten.
        if (owner.nativeAd != null) {
            owner.nativeAd.destroy();
        }
        owner.nativeAd = unifiedNativeAd;
        //ad is loaded so hide the placeholder layout
        owner.tempLayout.setVisibility(View.GONE);
        owner.adPlaceholder.setVisibility(View.VISIBLE);

        // Inflated with no parent because it is added to the placeholder at the end.
        @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) owner.getLayoutInflater().inflate(R.layout.ads_native_gl_small, null);

        // Registering the asset views lets the ad view track clicks on them.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // If bindHeadline returns null the body is made INVISIBLE, which keeps its space;
        // otherwise the view returned by setBodyVisibility gets the body text.
        if (MediaUtils.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) MediaUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }

        //Need to check first then we can access the icon and map it
        // When the ad has no icon the icon view is hidden instead of being filled.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) MediaUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        adView.setNativeAd(unifiedNativeAd);

        // Clearing first leaves exactly one ad view in the placeholder.
        owner.adPlaceholder.removeAllViews();
        owner.adPlaceholder.addView(adView);
    }
}
