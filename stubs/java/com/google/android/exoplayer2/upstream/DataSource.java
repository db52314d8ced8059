/* Stand-in for ExoPlayer 2.11's DataSource: only its nested Factory type is used. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /**
     * Declares no createDataSource method, unlike ExoPlayer's DataSource.Factory, so a factory
     * here can never produce a source.
     */
    interface Factory {
    }
}
