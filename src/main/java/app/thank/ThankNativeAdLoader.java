/*
 * Receives a loaded native ad for ThankActivity and shows it in the activity's ad placeholder.
 * Like the video screen's loader, it destroys any earlier ad, binds icon, headline, body and
 * call-to-action, and swaps the ad view into the placeholder. Unlike that loader, it uses the
 * large layout and also registers a media view sized from the screen height.
 */
package app.thank;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ui.util.MediaUtils;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.StartActivity;
import com.jaltenor.statussong.ThankActivity;

// Shows the loaded native ad on the thank-you screen
public class ThankNativeAdLoader implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ThankActivity activity;

    public ThankNativeAdLoader(ThankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Only one ad is kept, so the old one is destroyed before its reference is replaced.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        // The swap from the big temporary layout happens only while the placeholder is GONE; a
        // placeholder that is already visible is left as it is.
        if (activity.adPlaceholder.getVisibility() == View.GONE) {
            activity.adPlaceholder.setVisibility(View.VISIBLE);
            activity.tempBigLayout.setVisibility(View.GONE);
        }
        @SuppressLint("InflateParams") UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView adMediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = adMediaView.getLayoutParams();
        // This is integer division: a screenHeight of 1920 gives a media height of 384 pixels.
        layoutParams.height = StartActivity.screenHeight / 5; // 1 / 5th of screen height
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adMediaView.setLayoutParams(layoutParams);
        // The sized media view is registered so the ad's main image or video renders in it.
        adView.setMediaView(adMediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        //Need to check first then we can access the icon and map it
        // When the ad has no icon the icon view is hidden rather than left empty.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // A null from bindHeadline makes the body INVISIBLE and keeps its space; otherwise the
        // body view gets the ad's body text.
        if (MediaUtils.bindHeadline(unifiedNativeAd, (TextView) adView.getHeadlineView()) == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) MediaUtils.setBodyVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            ((Button) MediaUtils.setCallToActionVisibility(adView, View.VISIBLE)).setText(unifiedNativeAd.getCallToAction());
        }
        // Called last, once every asset view is filled.
        adView.setNativeAd(unifiedNativeAd);

        // Clearing first keeps a single ad view in the placeholder.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
