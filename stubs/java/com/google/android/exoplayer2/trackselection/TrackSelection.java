/* Stand-in for ExoPlayer 2.11's TrackSelection: only its nested Factory type is used. */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
