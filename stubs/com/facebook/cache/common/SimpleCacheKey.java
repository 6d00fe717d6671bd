// Stand-in for Fresco's SimpleCacheKey: a key made of one string.
package com.facebook.cache.common;

import android.net.Uri;

public class SimpleCacheKey implements CacheKey {
    final String key;

    public SimpleCacheKey(String key) {
        if (key == null) throw new NullPointerException("key");
        this.key = key;
    }

    @Override public boolean containsUri(Uri uri) { return key.contains(uri.toString()); }
    @Override public String getUriString() { return key; }
    @Override public String toString() { return key; }
    @Override public boolean equals(Object o) { return o instanceof SimpleCacheKey && key.equals(((SimpleCacheKey) o).key); }
    @Override public int hashCode() { return key.hashCode(); }
}
