package app.thank;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.jaltenor.statussong.R;

/**
 * Click listener that toggles playback and hides the play button after two seconds once playing
 */
public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoPlayerFragment.VideoAdapter.VideoViewHolder holder;

    public PlayPauseClickListener(VideoPlayerFragment.VideoAdapter videoAdapter, VideoPlayerFragment.VideoAdapter.VideoViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // The branch on isPlaying() sets both setPlayWhenReady and the icon: false with ic_play,
        // true with ic_pause.
        if (VideoPlayerFragment.sharedPlayer.isPlaying()) {
            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(false);
            holder.playbackButton.setImageResource(R.drawable.ic_play);
        } else {
            VideoPlayerFragment.sharedPlayer.setPlayWhenReady(true);
            holder.playbackButton.setImageResource(R.drawable.ic_pause);
            // Only the play branch schedules the two-second check. If isPlaying() is false then, the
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
