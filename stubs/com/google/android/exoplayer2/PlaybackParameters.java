// Stand-in for ExoPlayer 2's PlaybackParameters.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);
    public final float speed, pitch;

    public PlaybackParameters(float speed, float pitch) { this.speed = speed; this.pitch = pitch; }
}
