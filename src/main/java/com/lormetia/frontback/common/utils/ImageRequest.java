/*
 * Configures Fresco loading for a DraweeView through a fluent Builder that collects source URIs,
 * rotation, resize bounds, a postprocessor and hierarchy drawables. into() applies the drawables
 * and then either builds a pipeline controller or hands the builder to a ResizedSimpleDraweeView.
 * ImageRequest is a snapshot of the builder that applyController reads to choose between a low-res
 * plus optional high-res controller and one carrying only a listener. A static drawable cache
 * keyed by resource id is shared by every builder.
 */
package com.lormetia.frontback.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetia.frontback.common.views.ResizedSimpleDraweeView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageRequest {

    /**
     * Shared by all builders and views, and entries are only ever added. Each lookup hands out a
     * new Drawable from the cached one's constant state when it has one.
     */
    private static final android.support.v4.util.SparseArrayCompat<Drawable> drawableCache = new android.support.v4.util.SparseArrayCompat<>();

    private final Uri uri;
    /**
     * The builder's constructors write their source here, not into uri, so a request built from
     * fromUri or fromResId always loads through the low-res slot; uri only gets a value from
     * setUri.
     */
    private final Uri lowResUri;
    private final com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> controller;
    private final com.facebook.imagepipeline.common.RotationOptions rotationOptions;
    /**
     * Width and height stay 0 unless setResize is called, and buildRequest resizes only when both
     * are positive.
     */
    private final int width;
    private final int height;
    private final boolean progressiveRendering;

    private ImageRequest(Builder builder) {
        this.uri = builder.uri;
        this.lowResUri = builder.lowResUri;
        this.controller = builder.controller;
        this.rotationOptions = builder.rotationOptions;
        this.width = builder.width;
        this.height = builder.height;
        this.progressiveRendering = builder.progressiveRendering;
    }

    public static Builder fromUri(final String uri) {
        return new Builder(uri);
    }

    public static Builder fromUri(final Uri uri) {
        return new Builder(uri);
    }

    public static Builder fromResId(final int resId) {
        return new Builder(resId);
    }

    public Uri getUri() {
        return uri;
    }

    public Uri getLowResUri() {
        return lowResUri;
    }

    public com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> getController() {
        return controller;
    }

    public com.facebook.imagepipeline.common.RotationOptions getRotationOptions() {
        return rotationOptions;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static final class Builder {
        private Uri uri;
        private Uri lowResUri;
        private com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> controller;
        private com.facebook.imagepipeline.common.RotationOptions rotationOptions;
        private int width;
        private int height;

        /**
         * Hierarchy resource ids have three states: -1 (the default) or any other negative value
         * leaves that layer of the view's hierarchy untouched, 0 clears it, and a positive id
         * loads that resource.
         */
        private int placeholderResId   = -1;
        private int failureResId       = -1;
        private int retryResId         = -1;
        private int overlayResId       = -1;
        private int overlayColorResId  = -1;

        private boolean progressiveRendering = true;

        /** Applied to the decoded image of every pipeline request that buildRequest makes; null for none. */
        private com.facebook.imagepipeline.request.Postprocessor postprocessor;

        /**
         * A resource id of 0 adds no URI, which leaves lowResUri null, so applyController falls
         * back to a listener-only controller.
         */
        private Builder(final int resId) {
            setResourceId(resId);
        }

        private Builder(final Uri uri) {
            setLowResUri(uri);
        }

        /**
         * An empty or null string gives a null lowResUri, with the same listener-only result as
         * resource id 0.
         */
        private Builder(final String uri) {
            setLowResUri(uri);
        }

        /**
         * The hierarchy is applied first in either case. A ResizedSimpleDraweeView receives this
         * builder itself instead of a controller built here.
         */
        public void into(final com.facebook.drawee.view.DraweeView draweeView) {
            applyHierarchy(draweeView);
            if (draweeView instanceof ResizedSimpleDraweeView) {
                ((ResizedSimpleDraweeView) draweeView).setFrescoRequestBuilder(this);
            } else {
                applyController(draweeView);
            }
        }

        /**
         * Only SimpleDraweeView exposes the hierarchy these setters need, so any other DraweeView
         * is left as is. For the overlay, a 0 in either overlayResId or overlayColorResId clears
         * it, and a positive overlayResId wins over a colour: overlay(5).overlayColor(7) shows
         * resource 5.
         */
        private void applyHierarchy(final com.facebook.drawee.view.DraweeView draweeView) {
            if (draweeView instanceof SimpleDraweeView) {
                Context context = draweeView.getContext();

                if (placeholderResId == 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setPlaceholderImage((Drawable) null);
                } else if (placeholderResId > 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setPlaceholderImage(loadDrawable(context, placeholderResId),
                            com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
                }

                if (failureResId == 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setFailureImage(null);
                } else if (failureResId > 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setFailureImage(loadDrawable(context, failureResId),
                            com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_CROP);
                }

                // The retry drawable bypasses the cache and is set without a scale type. It only
                // appears with tap-to-retry, which buildController enables.
                if (retryResId == 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setRetryImage(null);
                } else if (retryResId > 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setRetryImage(android.support.v7.content.res.AppCompatResources.getDrawable(context, retryResId));
                }

                // Same convention for the overlay: a drawable resource, or a colour over the image.
                if (overlayResId == 0 || overlayColorResId == 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setOverlayImage(null);
                } else if (overlayResId > 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setOverlayImage(loadDrawable(context, overlayResId));
                } else if (overlayColorResId > 0) {
                    ((SimpleDraweeView) draweeView).getHierarchy().setOverlayImage(new android.graphics.drawable.ColorDrawable(
                            android.support.v4.content.ContextCompat.getColor(context, overlayColorResId)));
                }
            }
        }

        /**
         * On a cache miss the drawable is loaded and stored. For resId <= 0 nothing is loaded, and
         * the result is a new instance of whatever the cache already holds, or null.
         */
        private Drawable loadDrawable(final Context context, final int resId) {
            Drawable drawable = drawableCache.get(resId);
            if (drawable == null && resId > 0) {
                drawable = android.support.v7.content.res.AppCompatResources.getDrawable(context, resId);
                // A null result is stored as well, but SparseArrayCompat.get reads it back as a
                // miss, so the load is tried again on the next call.
                drawableCache.put(resId, drawable);
            }
            // Each caller gets a fresh Drawable from the constant state, so views don't share one
            // instance's bounds and callback. A drawable without a constant state is returned as
            // the shared cached object.
            if (drawable != null && drawable.getConstantState() != null) {
                return drawable.getConstantState().newDrawable(context.getResources());
            }
            return drawable;
        }

        /**
         * Each call snapshots the builder's current fields into a new ImageRequest, so setters
         * called after one applyController only affect later calls.
         */
        public void applyController(final com.facebook.drawee.view.DraweeView draweeView) {
            final ImageRequest request = build();

            com.facebook.drawee.interfaces.DraweeController controller;
            // Example: fromResId(0) or fromUri with an empty string leaves lowResUri null and
            // takes the else branch. That controller has no image request and does not reuse the
            // view's old controller.
            if (request.getLowResUri() != null) {
                controller = buildController(request, draweeView);
            } else {
                controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setControllerListener(request.getController())
                        .build();
            }

            draweeView.setController(controller);
        }

        private ImageRequest build() {
            return new ImageRequest(this);
        }

        public Builder setUri(final Uri uri) {
            this.uri = uri;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and an empty string alike, so both clear the high-res URI
         * instead of being parsed.
         */
        public Builder setUri(final String uri) {
            return TextUtils.isEmpty(uri) ?
                    setUri((Uri) null) :
                    setUri(Uri.parse(uri));
        }

        public Builder setLowResUri(final Uri lowResUri) {
            this.lowResUri = lowResUri;
            return this;
        }

        public Builder setLowResUri(final String lowResUri) {
            return TextUtils.isEmpty(lowResUri) ?
                    setLowResUri((Uri) null) :
                    setLowResUri(Uri.parse(lowResUri));
        }

        /**
         * Builds a URI with scheme res and the decimal id as its path, and stores it as the
         * low-res source. An id of 0 is ignored, which keeps any earlier lowResUri.
         */
        public Builder setResourceId(final int resId) {
            if (resId != 0) {
                setLowResUri(new Uri.Builder().scheme("res")
                        .path(String.valueOf(resId)).build());
            }
            return this;
        }

        public Builder setRotationOptions(final com.facebook.imagepipeline.common.RotationOptions rotationOptions) {
            this.rotationOptions = rotationOptions;
            return this;
        }

        /**
         * Both sides must be positive to take effect: setResize(0, 300) stores the values, but
         * buildRequest then skips resizing.
         */
        public Builder setResize(final int width, final int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder placeholder(final int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setFailureResId(final int failureResId) {
            this.failureResId = failureResId;
            return this;
        }

        public Builder overlay(final int overlayResId) {
            this.overlayResId = overlayResId;
            return this;
        }

        /**
         * Takes a colour resource id, resolved with ContextCompat.getColor. It shows only while
         * overlayResId is left negative.
         */
        public Builder overlayColor(final int overlayColorResId) {
            this.overlayColorResId = overlayColorResId;
            return this;
        }

        public Builder postprocessor(final com.facebook.imagepipeline.request.Postprocessor postprocessor) {
            this.postprocessor = postprocessor;
            return this;
        }

        public Builder setRetryResId(final int retryResId) {
            this.retryResId = retryResId;
            return this;
        }

        public Builder setProgressiveRendering(final boolean progressiveRendering) {
            this.progressiveRendering = progressiveRendering;
            return this;
        }

        /**
         * The low-res request is always built. The high-res one is built only when setUri gave a
         * URI, and it goes to Fresco's small-image disk cache. Both requests share rotation,
         * resize and postprocessor.
         */
        private com.facebook.drawee.interfaces.DraweeController buildController(
                final ImageRequest request,
                final com.facebook.drawee.view.DraweeView draweeView) {

            com.facebook.imagepipeline.request.ImageRequest lowResRequest = buildRequest(
                    /* uri = */ request.getLowResUri(),
                    /* rotationOptions = */ request.getRotationOptions(),
                    /* width = */request.getWidth(),
                    /* height = */ request.getHeight()).build();

            com.facebook.imagepipeline.request.ImageRequest highResRequest = null;
            if (request.getUri() != null) {
                highResRequest = buildRequest(
                        /* uri = */ request.getUri(),
                        /* rotationOptions = */ request.getRotationOptions(),
                        /* width = */request.getWidth(),
                        /* height = */ request.getHeight())
                        .setCacheChoice(com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL)
                        .build();
            }

            // Passing the view's current controller lets Fresco reuse it rather than create a new
            // one. Animations start on their own, and a failed load can be retried by tapping.
            return com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setLowResImageRequest(lowResRequest)
                    .setImageRequest(highResRequest)
                    .setControllerListener(request.getController())
                    .setAutoPlayAnimations(true)
                    .setTapToRetryEnabled(true)
                    .build();
        }

        /**
         * Rotation and postprocessor are passed on as they are, null included. Resize options are
         * added only for positive sizes: 400x300 becomes ResizeOptions(400, 300), while 0x300 adds
         * none.
         */
        private com.facebook.imagepipeline.request.ImageRequestBuilder buildRequest(
                final Uri uri,
                final com.facebook.imagepipeline.common.RotationOptions rotationOptions,
                final int width,
                final int height) {
            com.facebook.imagepipeline.request.ImageRequestBuilder request = com.facebook.imagepipeline.request.ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(progressiveRendering);

            request.setRotationOptions(rotationOptions);
            request.setPostprocessor(postprocessor);

            if (width > 0 && height > 0) {
                request.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height));
            }

            return request;
        }
    }
}
