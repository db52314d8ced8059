/*
 * Displays a freshly loaded native ad inside the player activity. Each load first destroys the
 * activity's previous ad object and then replaces it. It swaps lytTemp for adPlaceholder and
 * inflates the small native ad layout. It then binds headline, body, icon and call-to-action to
 * their views and makes that view the only child of the placeholder.
 */
package app.videoplayer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Video_player_activity activity;

    public NativeAdLoadedListener(Video_player_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Destroying the old ad before overwriting nativeAd releases it; on the first load the
        // field is null and this step is skipped.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        activity.lytTemp.setVisibility(View.GONE);
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ads_native_gl_small, null);

        // bind the ad assets to the inflated views
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        // A missing body or call-to-action is made INVISIBLE, so it keeps its layout space, while
        // a missing icon is made GONE and collapses.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }
        // The ad is attached to the view only after every asset view has been registered and
        // filled.
        adView.setNativeAd(unifiedNativeAd);

        // Clearing the placeholder first means repeated loads never stack more than one ad view
        // inside it.
        activity.adPlaceholder.removeAllViews();
        activity.adPlaceholder.addView(adView);
    }
}
