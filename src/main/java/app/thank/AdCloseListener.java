package app.thank;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import app.ads.AdHelper;

/**
 * Only the close callback acts: it reloads the ad with AdHelper.initAds. The other callbacks just
 * log or defer to AdListener.
 */
public final class AdCloseListener extends AdListener {
    public final Context context;

    public AdCloseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Log.d("i----", "close");
        AdHelper.initAds(this.context);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is logged after "faild---". The failure triggers nothing else.
        super.onAdFailedToLoad(errorCode);
        StringBuilder sb = new StringBuilder();
        sb.append("faild---");
        sb.append(errorCode);
        Log.d("i----", sb.toString());
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.d("i----", "loaded");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }
}
