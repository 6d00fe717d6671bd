// Stand-in for Fresco's PipelineDraweeController: on attach it fetches the low-res then the full image and sets them on the hierarchy (on the main thread), reporting to the listener.
package com.facebook.drawee.backends.pipeline;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;
import com.facebook.drawee.interfaces.SettableDraweeHierarchy;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

public class PipelineDraweeController implements DraweeController {
    private static int nextId;
    private static final Executor MAIN = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());
        @Override public void execute(Runnable r) { handler.post(r); }
    };

    private final ImagePipeline pipeline;
    private final ImageRequest imageRequest, lowResRequest;
    private final Object callerContext;
    private final ControllerListener<? super ImageInfo> listener;
    private final String id;
    private SettableDraweeHierarchy hierarchy;
    private DataSource<CloseableReference<CloseableImage>> lowSource, finalSource;
    private boolean finalSet;

    PipelineDraweeController(ImagePipeline pipeline, PipelineDraweeControllerBuilder b) {
        this.pipeline = pipeline;
        this.imageRequest = b.imageRequest;
        this.lowResRequest = b.lowResImageRequest;
        this.callerContext = b.callerContext;
        this.listener = b.listener;
        synchronized (PipelineDraweeController.class) { id = "controller_" + (nextId++); }
    }
    public ImageRequest getLowResImageRequest() { return lowResRequest; }

    @Override public DraweeHierarchy getHierarchy() { return hierarchy; }

    @Override
    public void setHierarchy(DraweeHierarchy h) {
        hierarchy = h instanceof SettableDraweeHierarchy ? (SettableDraweeHierarchy) h : null;
    }

    @Override
    public void onAttach() {
        if (finalSet || finalSource != null) return;
        if (listener != null) listener.onSubmit(id, callerContext);
        // The full image; with only a low-res request given, that one is the final image.
        ImageRequest main = imageRequest != null ? imageRequest : lowResRequest;
        if (main == null) {
            if (hierarchy != null) hierarchy.reset();
            return;
        }
        if (imageRequest != null && lowResRequest != null) {
            lowSource = pipeline.fetchDecodedImage(lowResRequest, callerContext);
            lowSource.subscribe(new Subscriber(false), MAIN);
        }
        finalSource = pipeline.fetchDecodedImage(main, callerContext);
        finalSource.subscribe(new Subscriber(true), MAIN);
    }

    @Override
    public void onDetach() {
        if (lowSource != null) lowSource.close();
        if (finalSource != null && !finalSet) finalSource.close();
        lowSource = null;
        if (!finalSet) finalSource = null;
    }

    private final class Subscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        private final boolean isFinal;

        Subscriber(boolean isFinal) { this.isFinal = isFinal; }

        @Override
        protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> ds) {
            CloseableReference<CloseableImage> ref = ds.getResult();
            // Any image that is not a static bitmap, such as an animated one, counts as a failure
            // here, while Fresco's controller can show animated images.
            if (ref == null || !ref.isValid() || !(ref.get() instanceof CloseableStaticBitmap)) {
                onFailureImpl(ds);
                return;
            }
            CloseableStaticBitmap image = (CloseableStaticBitmap) ref.get();
            Bitmap bitmap = image.getUnderlyingBitmap();
            if (!isFinal && finalSet) return;
            if (hierarchy != null && bitmap != null) {
                android.content.res.Resources res = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory()
                        .getConfig().getContext().getResources();
                hierarchy.setImage(new BitmapDrawable(res, bitmap), isFinal ? 1f : 0.5f, true);
            }
            if (isFinal) {
                finalSet = true;
                // The animatable is always null here, since no animated image is ever shown.
                if (listener != null) listener.onFinalImageSet(id, image, null);
            } else if (listener != null) {
                listener.onIntermediateImageSet(id, image);
            }
        }

        @Override
        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> ds) {
            Throwable t = ds.getFailureCause();
            if (!isFinal) {
                if (listener != null) listener.onIntermediateImageFailed(id, t);
                return;
            }
            if (hierarchy != null) hierarchy.setFailure(t);
            if (listener != null) listener.onFailure(id, t);
        }
    }
}
