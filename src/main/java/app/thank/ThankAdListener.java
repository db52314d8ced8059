package app.thank;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.statussong.ThankActivity;

/**
 * Ad listener for the thank-you screen's native ad
 */
public class ThankAdListener extends AdListener {

    public final ThankActivity activity;

    public ThankAdListener(ThankActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed request removes the placeholder from the layout. The error code is only logged.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        activity.adPlaceholder.setVisibility(View.GONE);
        Log.e("hhhhh......", "...NA.........if......................" + errorCode);
    }
}
