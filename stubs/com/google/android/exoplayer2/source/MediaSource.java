// Stand-in for ExoPlayer 2's MediaSource (here: the Uris to play).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public interface MediaSource {
    /** The media files this source plays, in order (stand-in only). */
    List<Uri> getUris();
}
