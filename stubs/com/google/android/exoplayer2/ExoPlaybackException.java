// Stand-in for ExoPlayer 2's ExoPlaybackException.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;
    public final int type;

    /**
     * This constructor is public here, while ExoPlayer builds these only through its static create
     * methods.
     */
    public ExoPlaybackException(int type, String message, Throwable cause) { super(message, cause); this.type = type; }
}
