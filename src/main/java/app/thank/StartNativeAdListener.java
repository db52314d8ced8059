/*
 * Shows a loaded Google native ad inside StartActivity's adPlaceholder, with the same steps
 * SettingsFragment's listener uses. It destroys the activity's previous nativeAd, stores the new
 * one there, and inflates ads_native_google. It then registers and fills each asset view and swaps
 * the filled view into the placeholder. StartAdListener handles the failure side by hiding the
 * placeholder.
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

public class StartNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
        public final StartActivity activity;

        public StartNativeAdListener(StartActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            // The old ad is destroyed before the field is replaced; the field is null on the first
            // load, so nothing is destroyed then.
            UnifiedNativeAd unifiedNativeAd2 = this.activity.nativeAd;
            if (unifiedNativeAd2 != null) {
                unifiedNativeAd2.destroy();
            }
            StartActivity startActivity = this.activity;
            startActivity.nativeAd = unifiedNativeAd;
            // A placeholder hidden by an earlier failure is shown again, and bigTempLayout is
            // hidden in its place.
            if (startActivity.adPlaceholder.getVisibility() == View.GONE) {
                this.activity.adPlaceholder.setVisibility(View.VISIBLE);
                this.activity.bigTempLayout.setVisibility(View.GONE);
            }
            // Inflated without a parent; it is attached to the placeholder at the end.
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
            unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
            unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
            unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
            MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_media);
            ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
            // A fifth of the screen height by integer division: 1280 gives 256.
            layoutParams.height = StartActivity.screenHeight / 5;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaView.setLayoutParams(layoutParams);
            unifiedNativeAdView.setMediaView(mediaView);
            unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
            // A missing icon hides its view with GONE; a null body or call to action below uses
            // INVISIBLE, so their space stays.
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
            // Bound only after all asset views are registered and filled.
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
            // Removing the old children first leaves a single ad view in the placeholder after
            // repeated loads.
            this.activity.adPlaceholder.removeAllViews();
            this.activity.adPlaceholder.addView(unifiedNativeAdView);
        }
    }
