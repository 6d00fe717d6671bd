// Stand-in for ExoPlayer 2's DefaultTrackSelector (MediaPlayer picks its own tracks).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    private final TrackSelection.Factory factory;
    public DefaultTrackSelector() { this(null); }
    public DefaultTrackSelector(TrackSelection.Factory factory) { this.factory = factory; }
}
