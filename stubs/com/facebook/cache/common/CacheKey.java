// Stand-in for Fresco's CacheKey.
package com.facebook.cache.common;

import android.net.Uri;

public interface CacheKey {
    boolean containsUri(Uri uri);
    String getUriString();
}
