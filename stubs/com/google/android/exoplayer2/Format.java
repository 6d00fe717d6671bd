// Stand-in for ExoPlayer 2's Format (video size only).
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;
    public final int width;
    public final int height;

    public Format(int width, int height) { this.width = width; this.height = height; }
}
