/* Stand-in for ExoPlayer 2.11's DefaultDataSourceFactory: a plain holder, opens nothing. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * Both arguments are dropped, whereas ExoPlayer's DefaultDataSourceFactory keeps them to build
     * its DefaultDataSource instances.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {}
}
