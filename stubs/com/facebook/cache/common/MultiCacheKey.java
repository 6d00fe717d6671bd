// Stand-in for Fresco's MultiCacheKey: a key made of several keys.
package com.facebook.cache.common;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MultiCacheKey implements CacheKey {
    final List<CacheKey> keys;

    public MultiCacheKey(List<CacheKey> keys) { this.keys = new ArrayList<>(keys); }

    @Override public boolean containsUri(Uri uri) {
        for (CacheKey k : keys) if (k.containsUri(uri)) return true;
        return false;
    }
    @Override public String getUriString() { return keys.isEmpty() ? "" : keys.get(0).getUriString(); }
    @Override public String toString() { return "MultiCacheKey:" + keys; }
    @Override public boolean equals(Object o) { return o instanceof MultiCacheKey && keys.equals(((MultiCacheKey) o).keys); }
    @Override public int hashCode() { return keys.hashCode(); }
}
