/*
 * Toggles playback of the activity's single player from an item's play/pause button. While the
 * player is playing, the button stops playback and shows the play icon. Otherwise it resumes with
 * setPlayWhenReady(true), shows the pause icon and schedules a VideoStartedRunnable two seconds
 * later, which hides the button if playback is running by then.
 */
package app.videoplayer;

import android.os.Handler;
import android.view.View;

import com.jaltenor.statussong.Data.VideoList;
import com.jaltenor.statussong.R;
import com.jaltenor.statussong.video.Video_player_activity;

public class PlayPauseClickListener implements View.OnClickListener {
    public PlayPauseClickListener(VideoAdapter.VideoViewHolder holder,
                                  VideoAdapter.VideoItemListener listener,
                                  int position,
                                  VideoList.Datum datum) {
        this.listener = listener;
        this.position = position;
        this.datum = datum;
    }

    public final VideoAdapter.VideoItemListener listener;
    public final int position;
    public final VideoList.Datum datum;

    @Override
    public void onClick(View view) {
        Video_player_activity.ItemHandler itemHandler = (Video_player_activity.ItemHandler)listener;
        // The player is read directly here, so the activity's player must already exist when this
        // button is tapped.
        if (itemHandler.activity.player.isPlaying()) {
            // isPlaying
            Video_player_activity.stopPlayback(itemHandler.activity);
            itemHandler.activity.playPause.setImageResource(R.drawable.ic_play);
        } else {
            // isPaused
            Video_player_activity activity = itemHandler.activity;
            if (activity.player != null) {
                activity.player.setPlayWhenReady(true);
                activity.playPause.setImageResource(R.drawable.ic_pause);
            }
            itemHandler.activity.playPause.setImageResource(R.drawable.ic_pause);
            // A new Handler is bound to the calling thread's looper, here the UI thread, so the
            // runnable runs there after 2000 ms.
            new Handler().postDelayed(new VideoStartedRunnable(itemHandler), 2000);
        }
    }
}
