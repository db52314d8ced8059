/*
 * Logs the error code of a failed ad request and sets the host VideoFragment's adPlaceholder and
 * tempLayout to GONE, so neither takes space.
 */
package app.ads.video;

import android.util.Log;
import android.view.View;

public class VideoAdListener extends com.google.android.gms.ads.AdListener {
    public final VideoFragment host;

    public VideoAdListener(VideoFragment host) {
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("vvvv....",  "............errorCode :: " + errorCode);
        host.adPlaceholder.setVisibility(View.GONE);
        host.tempLayout.setVisibility(View.GONE);
    }
}
