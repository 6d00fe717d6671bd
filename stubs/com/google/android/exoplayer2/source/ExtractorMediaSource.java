// Stand-in for ExoPlayer 2's ExtractorMediaSource (one media Uri).
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {}

    private final Uri uri;

    /**
     * Only the Uri is kept; the factories, handler and listener are ignored, unlike in ExoPlayer.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
    }

    @Override public List<Uri> getUris() { return Collections.singletonList(uri); }
}
