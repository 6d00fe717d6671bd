// Stand-in for ExoPlayer 2's ConcatenatingMediaSource (sources played back to back).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) { this.sources = sources; }

    /**
     * Appends each source's Uris in order; ExoPlayer's MediaSource has no getUris.
     */
    @Override public List<Uri> getUris() {
        List<Uri> out = new ArrayList<>();
        for (MediaSource s : sources) out.addAll(s.getUris());
        return out;
    }
}
