package app.thank;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that shows the play button and hides it again after two seconds while playing
 */
public class VideoTouchListener implements View.OnTouchListener {

    public final VideoPlayerFragment.VideoAdapter.VideoViewHolder holder;

    public VideoTouchListener(VideoPlayerFragment videoPlayerFragment, VideoPlayerFragment.VideoAdapter.VideoViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        Log.e("vvvv....", ".........onTouch.............");
        // Every touch shows the play button and schedules a check two seconds later. The button is
        // hidden again only if isPlaying() is true at that moment.
        holder.playbackButton.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("vvvv.....", ".....videoStarted......handler...................");
                if (VideoPlayerFragment.sharedPlayer.isPlaying()) {
                    holder.playbackButton.setVisibility(View.GONE);
                }
            }
        }, 2000);
        // Returning false leaves the touch unconsumed, so other handlers on the view still receive
        // it.
        return false;
    }
}
