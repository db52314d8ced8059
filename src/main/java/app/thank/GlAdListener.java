package app.thank;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Ad listener for the video screen's native ad
 */
public class GlAdListener extends AdListener {

    public final VideoPlayerFragment owner;

    public GlAdListener(VideoPlayerFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // On failure both the placeholder and tempLayout are hidden, so no space is reserved for
        // the ad.
        Log.e("vvvv....", "............errorCode :: " + errorCode);
        //ad is not loaded so hide the ad space
        owner.adPlaceholder.setVisibility(View.GONE);
        owner.tempLayout.setVisibility(View.GONE);
        // Code to be executed when an ad request fails.
    }
}
