/* Stand-in for ExoPlayer 2.11's DefaultTrackSelector: a plain holder with the two constructors the app calls. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector() {}

    /**
     * The factory is ignored here.
     */
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {}
}
