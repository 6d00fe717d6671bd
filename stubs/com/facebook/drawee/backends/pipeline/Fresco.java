// Stand-in for Fresco's entry point: sets up the stand-in image pipeline and hands out controller builders.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {
    /**
     * The factory lives only here; in Fresco, initialize sets the ImagePipelineFactory singleton
     * that ImagePipelineFactory.getInstance() returns.
     */
    private static volatile ImagePipelineFactory factory;

    private Fresco() {}

    public static void initialize(Context context) { initialize(context, ImagePipelineConfig.newBuilder(context).build()); }

    public static void initialize(Context context, ImagePipelineConfig config) {
        factory = new ImagePipelineFactory(config != null ? config : ImagePipelineConfig.newBuilder(context).build());
    }

    public static ImagePipelineFactory getImagePipelineFactory() {
        if (factory == null) throw new NullPointerException("Fresco was not initialized!");
        return factory;
    }

    public static ImagePipeline getImagePipeline() { return getImagePipelineFactory().getImagePipeline(); }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder(getImagePipeline());
    }
}
