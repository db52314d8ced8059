/* Stand-in for ExoPlayer 2.11's TrackSelectionArray: an empty type, named only by Player.EventListener. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
