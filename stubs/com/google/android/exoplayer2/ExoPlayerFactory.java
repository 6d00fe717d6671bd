// Stand-in for ExoPlayer 2's ExoPlayerFactory.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {}

    public static SimpleExoPlayer newSimpleInstance(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        // The track selector and load control are ignored, and a RenderersFactory other than
        // DefaultRenderersFactory throws ClassCastException here.
        return new SimpleExoPlayer(((DefaultRenderersFactory) renderersFactory).context);
    }
}
