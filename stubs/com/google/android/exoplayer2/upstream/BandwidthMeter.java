// Stand-in for ExoPlayer 2's BandwidthMeter.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
    long NO_ESTIMATE = -1;
}
