package app.thank;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.jaltenor.statussong.R;

/**
 * Click listener that toggles playback and hides the playButton after two seconds once playing
 */
public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoPlayerFragment.VideoAdapter.VideoViewHolder holder;

    public PlayPauseClickListener(VideoPlayerFragment.VideoAdapter videoAdapter, VideoPlayerFragment.VideoAdapter.VideoViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The branch on player.Q() sets both the J argument and the icon: J(false) with ic_play,
        // J(true) with ic_pause.
        if (VideoPlayerFragment.sharedPlayer.isPlaying()) {
            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(false);
            holder.playbackButton.setImageResource(R.drawable.ic_play);
        } else {
            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(true);
            holder.playbackButton.setImageResource(R.drawable.ic_pause);
            // Only the J(true) branch schedules the two-second check. If Q() is false by then, the
            // button stays visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("vvvv.....", ".....videoStarted......handler...................");
                    if (VideoPlayerFragment.sharedPlayer.isPlaying()) {
                        holder.playbackButton.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }
}
