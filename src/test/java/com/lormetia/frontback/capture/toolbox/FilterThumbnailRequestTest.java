/*
 * Checks the path from the app's ImageRequest builder into Fresco. into() gives the view a
 * PipelineDraweeController, and that controller's low-res image request must carry the given
 * postprocessor. Fetching that request through the real pipeline must return a bitmap that the
 * postprocessor has already changed. setUp initializes Fresco before any drawee view is created. A
 * second test checks that a request built without a postprocessor carries none.
 */
package com.lormetia.frontback.capture.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.lormetia.frontback.common.utils.ImageRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The filter and preset thumbnails of the capture toolbox (FilterViewHolder, PresetsViewHolder)
 * load their sample image through ImageRequest with the filter as a postprocessor: the request the
 * builder hands to the drawee must carry it, and the loaded image must come out filtered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterThumbnailRequestTest {

    /** Stands for a colour filter: paints every pixel red. */
    static final class RedFilter extends BasePostprocessor {
        /**
         * Paints the bitmap Fresco passes in, in place. The final pixel check relies on this
         * running over a white source.
         */
        @Override
        public void process(Bitmap bitmap) {
            bitmap.eraseColor(Color.RED);
        }
    }

    /**
     * Set again in setUp before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Fresco must be initialized before a SimpleDraweeView is built or the pipeline is used.
        Fresco.initialize(context);
    }

    @Test
    public void thumbnailIsLoadedThroughTheFilter() throws Exception {
        // The source is a 4x4 white PNG in the cache directory, so a red result can only come from
        // the filter.
        File sample = new File(context.getCacheDir(), "sample.png");
        Bitmap white = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(sample)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RedFilter filter = new RedFilter();
        SimpleDraweeView thumbnail = new SimpleDraweeView(context);

        ImageRequest.fromUri(Uri.fromFile(sample)).postprocessor(filter).into(thumbnail);

        // The builder places the request in the controller's low-res slot, so the postprocessor is
        // looked for there. assertSame demands the same instance, not an equal one.
        com.facebook.imagepipeline.request.ImageRequest request =
                ((PipelineDraweeController) thumbnail.getController()).getLowResImageRequest();
        assertSame(filter, request.getPostprocessor());

        // The request is fetched again directly from the pipeline, because the decoded,
        // postprocessed bitmap is read from this data source rather than from the view.
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        // The pipeline decodes off the test thread, so this polls every 10 ms for up to 5 seconds.
        // On timeout, hasResult fails and the failure cause appears in the message.
        long deadline = System.currentTimeMillis() + 5000;
        while (!source.isFinished() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertTrue("image not loaded: " + source.getFailureCause(), source.hasResult());
        Bitmap loaded = ((CloseableStaticBitmap) source.getResult().get()).getUnderlyingBitmap();
        // Pixel (1,1) lies inside the 4x4 image. Red there means process ran on the decoded white
        // image.
        assertEquals(Color.RED, loaded.getPixel(1, 1));
    }

    @Test
    public void withoutFilterTheRequestHasNoPostprocessor() {
        SimpleDraweeView thumbnail = new SimpleDraweeView(context);

        // The String overload is used with a path that is never read: only the built request is
        // inspected, and nothing is fetched.
        ImageRequest.fromUri("file:///sdcard/sample.png").into(thumbnail);

        assertNull(((PipelineDraweeController) thumbnail.getController()).getLowResImageRequest().getPostprocessor());
    }
}
