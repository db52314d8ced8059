/*
 * Static helpers with no state, used when binding native ads and when logging files. They set the
 * headline text, switch the visibility of the ad view's body and call-to-action views, inflate
 * layouts and log whether a file exists. Each view helper returns the view it touched, so a caller
 * can keep binding it.
 */
package app.common.ui.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;

/**
 * Small helpers shared by the native ad loaders and the picture lists.
 */
public class MediaUtils {

    /**
     * Sets the headline text and returns the ad's body, which is null when the ad has none.
     */
    public static String bindHeadline(UnifiedNativeAd ad, TextView headline) {
        headline.setText(ad.getHeadline());
        return ad.getBody();
    }

    /**
     * The result of getBodyView is used directly, so an ad view without a registered body view
     * throws here.
     */
    public static View setBodyVisibility(UnifiedNativeAdView adView, int visibility) {
        View bodyView = adView.getBodyView();
        bodyView.setVisibility(visibility);
        return bodyView;
    }

    /**
     * Like setBodyVisibility: the ad view needs a registered call-to-action view, or this line
     * throws.
     */
    public static View setCallToActionVisibility(UnifiedNativeAdView adView, int visibility) {
        View callToActionView = adView.getCallToActionView();
        callToActionView.setVisibility(visibility);
        return callToActionView;
    }

    /**
     * Inflates the layout with the inflater of the given view group's context.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        // The parent only supplies the context. root and attachToRoot go to the inflater
        // unchanged, so root can be a different group from parent.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * Appends whether the file exists to the builder, logs it under the tag and returns it.
     */
    public static boolean logExists(File file, StringBuilder sb, String tag) {
        boolean exists = file.exists();
        sb.append(exists);
        Log.e(tag, sb.toString());
        return exists;
    }
}
