// Stand-in for Fresco's ImageRequest: what to load and how.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;

public class ImageRequest {
    public enum CacheChoice { SMALL, DEFAULT }
    public enum RequestLevel { FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE }

    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;
    private final RotationOptions rotationOptions;
    private final Postprocessor postprocessor;
    private final CacheChoice cacheChoice;
    /**
     * The flag is stored but never exposed here, so progressive rendering has no effect; Fresco
     * reads it through getProgressiveRenderingEnabled.
     */
    private final boolean progressive;

    ImageRequest(ImageRequestBuilder b) {
        sourceUri = b.uri;
        resizeOptions = b.resizeOptions;
        rotationOptions = b.rotationOptions;
        postprocessor = b.postprocessor;
        cacheChoice = b.cacheChoice;
        progressive = b.progressive;
    }

    public static ImageRequest fromUri(Uri uri) { return uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build(); }

    public Uri getSourceUri() { return sourceUri; }
    public ResizeOptions getResizeOptions() { return resizeOptions; }
    public RotationOptions getRotationOptions() { return rotationOptions; }
    public Postprocessor getPostprocessor() { return postprocessor; }
    public CacheChoice getCacheChoice() { return cacheChoice; }

    @Override public String toString() { return "ImageRequest{" + sourceUri + "}"; }
}
