/*
 * Runs after a delay and hides the activity's play/pause button once playback has actually
 * started. If the player is missing or not playing, the button is left as it is.
 */
package app.videoplayer;

import android.util.Log;
import android.view.View;

import com.jaltenor.statussong.video.Video_player_activity;

public class VideoStartedRunnable implements Runnable {

    public final Video_player_activity.ItemHandler reference;

    public VideoStartedRunnable(Video_player_activity.ItemHandler reference) {
        this.reference = reference;
    }

    @Override
    public void run() {
        Log.e("vvvv.....", ".....videoStarted......handler...................");
        Video_player_activity activity = reference.activity;
        if (activity.player != null && activity.player.isPlaying()) {
            // isPlaying
            activity.playPause.setVisibility(View.GONE);
        }
    }
}
