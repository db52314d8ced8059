/*
 * Renders a loaded native ad into the placeholder of a WallpaperAndDownloadFragment, replacing any
 * earlier ad. It stores the ad on the fragment, swaps the temporary layout for the placeholder,
 * and fills a small native ad view from the ad's assets.
 */
package app.gallery;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.statussong.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final WallpaperAndDownloadFragment owner;

    public NativeAdLoadedListener(WallpaperAndDownloadFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad is destroyed before it is replaced, so the fragment holds only one ad at
        // a time.
        if (owner.nativeAd!= null) {
            owner.nativeAd.destroy();
        }
        owner.nativeAd = unifiedNativeAd;
        owner.tempLayout.setVisibility(View.GONE);
        owner.adPlaceholder.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) owner.getLayoutInflater().inflate(
                R.layout.ads_native_gl_small, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // A missing body or call to action turns INVISIBLE and keeps its space, while a missing
        // icon turns GONE and collapses.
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

        // The ad is registered with the view once its assets are set; clearing the placeholder
        // first leaves the new view as its sole child.
        adView.setNativeAd(unifiedNativeAd);
        owner.adPlaceholder.removeAllViews();
        owner.adPlaceholder.addView(adView);
    }
}
