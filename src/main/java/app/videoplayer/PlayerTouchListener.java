/*
 * Any touch on the player shows the play/pause button. Two seconds later the button is hidden
 * again if the player exists and is still playing, so it only stays visible while playback is
 * stopped.
 */
package app.videoplayer;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jaltenor.statussong.video.Video_player_activity;

public class PlayerTouchListener implements View.OnTouchListener {
    public PlayerTouchListener(Video_player_activity activity) {
        this.activity = activity;
    }

    public final Video_player_activity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.playPause.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("vvvv.....", ".....videoStarted......handler...................");
                Video_player_activity activity = PlayerTouchListener.this.activity;
                if (activity.player != null && activity.player.isPlaying()) {
                    // isPlaying
                    activity.playPause.setVisibility(View.GONE);
                }
            }
        }, 2000);
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
