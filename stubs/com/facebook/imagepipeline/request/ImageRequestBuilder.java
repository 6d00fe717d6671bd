// Stand-in for Fresco's ImageRequestBuilder.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;

public class ImageRequestBuilder {
    Uri uri;
    ResizeOptions resizeOptions;
    RotationOptions rotationOptions = RotationOptions.autoRotate();
    Postprocessor postprocessor;
    ImageRequest.CacheChoice cacheChoice = ImageRequest.CacheChoice.DEFAULT;
    boolean progressive;

    private ImageRequestBuilder(Uri uri) { this.uri = uri; }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) { return new ImageRequestBuilder(uri); }

    /** res:/<id>, the form the drawee views load from. */
    public static ImageRequestBuilder newBuilderWithResourceId(int resId) {
        return new ImageRequestBuilder(new Uri.Builder().scheme("res").path(String.valueOf(resId)).build());
    }
    public ImageRequestBuilder setResizeOptions(ResizeOptions o) { resizeOptions = o; return this; }
    public ImageRequestBuilder setRotationOptions(RotationOptions o) { rotationOptions = o; return this; }
    public ImageRequestBuilder setPostprocessor(Postprocessor p) { postprocessor = p; return this; }
    public ImageRequestBuilder setCacheChoice(ImageRequest.CacheChoice c) { cacheChoice = c; return this; }
    public ImageRequestBuilder setProgressiveRenderingEnabled(boolean enabled) { progressive = enabled; return this; }
    /**
     * No checks here; Fresco's build() first validates the request and throws when the source Uri
     * is null.
     */
    public ImageRequest build() { return new ImageRequest(this); }
}
