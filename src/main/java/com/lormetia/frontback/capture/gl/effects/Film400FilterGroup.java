/*
 * Builds a two-stage film look: a colour lookup table, then a grain texture blended over the image
 * with overlay blending at 0.3 opacity. Before each draw, onDraw calls onSizeChanged, which picks
 * a new random 0.3-by-0.3 window of the grain bitmap, so the grain moves every frame.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.render.LutLoader;

import java.nio.FloatBuffer;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class Film400FilterGroup extends GPUImageFilterGroup implements SizeChangeListener {

    private final Random random = new Random();
    private final CropTextureFilter grainFilter;

    private RectF cropRect = new RectF();

    public Film400FilterGroup(LutLoader lutLoader) {
        Bitmap moonTextureBitmap = lutLoader.loadAsset("nobody.png");
        GPUImageLookupFilter moonFilter = new GPUImageLookupFilter();
        moonFilter.setBitmap(moonTextureBitmap);
        addFilter(moonFilter);

        grainFilter = new CropTextureFilter();
        grainFilter.setOpacity(0.3f);
        Bitmap filmBitmap = lutLoader.loadResource(R.drawable.texture_film_400);
        BitmapOverlayFilter overlayFilter = new BitmapOverlayFilter(new GPUImageOverlayBlendFilter(), grainFilter, filmBitmap);
        addFilter(overlayFilter);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // This runs on every frame with the current output size, so the crop window is
        // re-randomised before the group draws.
        onSizeChanged(getOutputWidth(), getOutputHeight());
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;

        // adjust the filter each time we're called
        float x = random.nextInt(100) / 100f * 0.7f;
        float y = random.nextInt(100) / 100f * 0.7f;
        // RectF.set takes left, top, right, bottom. x and y lie in [0, 0.693], so setCropRect
        // accepts it; x=0.35, y=0.5 gives (0.35, 0.5, 0.65, 0.8).
        cropRect.set(x, y, x + 0.3f, y + 0.3f);
        // cropRect is the same object on every call and grainFilter keeps it by reference, so the
        // set call above has already changed the filter's rect before this recomputes its
        // coordinates.
        grainFilter.setCropRect(cropRect);
    }
}
