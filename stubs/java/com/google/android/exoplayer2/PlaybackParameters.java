/* Stand-in for ExoPlayer 2.11's PlaybackParameters: an empty type, named only by Player.EventListener. */
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
