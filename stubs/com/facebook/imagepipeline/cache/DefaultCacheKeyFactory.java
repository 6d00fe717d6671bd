// Stand-in for Fresco's DefaultCacheKeyFactory: keys made from the source Uri (and the postprocessor for decoded images).
package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.Postprocessor;

public class DefaultCacheKeyFactory {
    private static final DefaultCacheKeyFactory INSTANCE = new DefaultCacheKeyFactory();

    public static DefaultCacheKeyFactory getInstance() { return INSTANCE; }

    public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
        return new SimpleCacheKey(request.getSourceUri().toString());
    }

    public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
        StringBuilder sb = new StringBuilder(request.getSourceUri().toString());
        if (request.getResizeOptions() != null) {
            sb.append('#').append(request.getResizeOptions().width).append('x').append(request.getResizeOptions().height);
        }
        Postprocessor p = request.getPostprocessor();
        if (p != null) {
            CacheKey k = p.getPostprocessorCacheKey();
            // With no postprocessor cache key, this stub appends the instance's identity hash, so
            // two instances never share an entry; Fresco's key then uses the name alone.
            sb.append('#').append(p.getName()).append(k == null ? "@" + System.identityHashCode(p) : ":" + k);
        }
        return new SimpleCacheKey(sb.toString());
    }
}
