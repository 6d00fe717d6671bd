// Stand-in for ExoPlayer 2's DefaultDataSourceFactory.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;

    /**
     * Both values are only stored, and no data source is ever created from them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) { this.context = context; this.userAgent = userAgent; }
}
