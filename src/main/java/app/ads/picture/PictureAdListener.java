/*
 * Logs the error code of a failed ad request and writes GONE to Picture_Activity's public
 * adPlaceholder and tempLayout fields, so neither takes space after the failure.
 */
package app.ads.picture;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.statussong.WhatsappStatues.Picture_Activity;

/**
 * Hides the picture screen's ad views when the ad fails to load.
 */
public class PictureAdListener extends AdListener {

    public final Picture_Activity activity;

    public PictureAdListener(Picture_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("vvvv....", "............errorCode :: " + errorCode);
        activity.adPlaceholder.setVisibility(View.GONE);
        activity.tempLayout.setVisibility(View.GONE);
    }
}
