// Stand-in for ExoPlayer 2's DefaultLoadControl (buffering is left to MediaPlayer).
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {}
