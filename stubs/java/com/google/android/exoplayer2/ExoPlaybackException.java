/* Stand-in for ExoPlayer 2.11's ExoPlaybackException: an empty type, named by Player.EventListener.onPlayerError. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
}
