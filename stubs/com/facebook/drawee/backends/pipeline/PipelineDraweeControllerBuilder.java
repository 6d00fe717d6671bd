// Stand-in for Fresco's PipelineDraweeControllerBuilder.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private final ImagePipeline pipeline;
    ImageRequest imageRequest, lowResImageRequest;
    Object callerContext;
    ControllerListener<? super ImageInfo> listener;
    DraweeController oldController;
    boolean autoPlayAnimations, tapToRetry, retainImageOnFailure;

    PipelineDraweeControllerBuilder(ImagePipeline pipeline) { this.pipeline = pipeline; }

    public PipelineDraweeControllerBuilder setUri(Uri uri) { imageRequest = uri == null ? null : ImageRequest.fromUri(uri); return this; }
    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) { imageRequest = request; return this; }
    public PipelineDraweeControllerBuilder setLowResImageRequest(ImageRequest request) { lowResImageRequest = request; return this; }
    public PipelineDraweeControllerBuilder setCallerContext(Object callerContext) { this.callerContext = callerContext; return this; }
    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) { this.listener = listener; return this; }
    public PipelineDraweeControllerBuilder setOldController(DraweeController old) { oldController = old; return this; }
    /**
     * These flags are only stored and never read by the controller, so no animation plays and a
     * tap never retries.
     */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean b) { autoPlayAnimations = b; return this; }
    public PipelineDraweeControllerBuilder setTapToRetryEnabled(boolean b) { tapToRetry = b; return this; }

    /**
     * Detaches the old controller and builds a new one; Fresco's builder reuses the old controller
     * object and reinitializes it.
     */
    public PipelineDraweeController build() {
        if (oldController instanceof PipelineDraweeController) ((PipelineDraweeController) oldController).onDetach();
        return new PipelineDraweeController(pipeline, this);
    }
}
