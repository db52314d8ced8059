/* Stand-in for ExoPlayer 2.11's SimpleExoPlayer: no decoding. prepare() reports BUFFERING then READY on the main
   looper; while READY and set to play, a fixed nominal play time runs down on the main looper clock (pausing keeps
   the rest), then ENDED is reported. Listeners get onPlayerStateChanged. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /**
     * In this stub every clip ends after this fixed time, while ExoPlayer ends at the media's real
     * duration.
     */
    public static final long PLAY_TIME_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            clockRunning = false;
            remainingMs = 0;
            setState(STATE_ENDED);
        }
    };

    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long remainingMs;
    private long clockStartMs;
    private boolean clockRunning;

    SimpleExoPlayer() {}

    /**
     * The source is ignored and nothing is loaded, so this stub never calls onPlayerError, unlike
     * ExoPlayer.
     */
    public void prepare(MediaSource mediaSource) {
        handler.removeCallbacksAndMessages(null);
        clockRunning = false;
        remainingMs = PLAY_TIME_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_BUFFERING);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_READY);
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        clockRunning = false;
        state = STATE_IDLE;
    }

    private void setState(int state) {
        this.state = state;
        updateClock();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void updateClock() {
        if (isPlaying() && !clockRunning) {
            clockRunning = true;
            clockStartMs = SystemClock.uptimeMillis();
            handler.postDelayed(endRunnable, remainingMs);
        } else if (!isPlaying() && clockRunning) {
            clockRunning = false;
            remainingMs -= SystemClock.uptimeMillis() - clockStartMs;
            handler.removeCallbacks(endRunnable);
        }
    }
}
