/* Stand-in for ExoPlayer 2.11's TrackSelector: the type ExoPlayerFactory takes; selects nothing. */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
