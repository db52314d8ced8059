/*
 * When an ad request fails, this listener hides both the ad placeholder and lytTemp in the player
 * activity, so neither area stays on screen. The error code is only logged.
 */
package app.videoplayer;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jaltenor.statussong.video.Video_player_activity;

public class AdErrorListener extends AdListener {
    public final Video_player_activity activity;

    public AdErrorListener(Video_player_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.e("vvvv....", "............errorCode :: " + errorCode);
        activity.adPlaceholder.setVisibility(View.GONE);
        activity.lytTemp.setVisibility(View.GONE);
    }
}
