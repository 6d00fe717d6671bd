/*
 * Applies a colour lookup table, then screen-blends a window of a pulp film texture over the
 * result. onDraw re-runs onSizeChanged on every frame, which moves the window at random and sets
 * the texture's brightness from the clock.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.render.LutLoader;

import java.nio.FloatBuffer;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;

public class PulpFilmFilterGroup extends GPUImageFilterGroup implements SizeChangeListener{

    private final Random random = new Random();
    private final TextureRectFilter pulpFilter;

    private RectF cropRect = new RectF();

    public PulpFilmFilterGroup(LutLoader lutLoader) {
        Bitmap pulpTextureBitmap = lutLoader.loadAsset("pulp.png");
        // This local shadows the field; the field is assigned the TextureRectFilter a few lines
        // below.
        GPUImageLookupFilter pulpFilter = new GPUImageLookupFilter();
        pulpFilter.setBitmap(pulpTextureBitmap);
        addFilter(pulpFilter);

        this.pulpFilter = new TextureRectFilter();
        Bitmap pulpBitmap = lutLoader.loadResource(R.drawable.texture_pulp_film);
        BitmapOverlayFilter overlayFilter = new BitmapOverlayFilter(new GPUImageScreenBlendFilter(), this.pulpFilter, pulpBitmap);
        addFilter(overlayFilter);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onSizeChanged(getOutputWidth(), getOutputHeight());
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;

        // adjust the filter each time we're called
        float x = random.nextInt(100) / 100f * 0.5f;
        float y = random.nextInt(100) / 100f * 0.2f;
        // x lies in [0, 0.495] and y in [0, 0.198], so right reaches at most 0.995 and bottom at
        // most 0.998. Both stay inside the [0, 1] range that setCropRect requires.
        cropRect.set(x, y, x + 0.5f, y + 0.8f);
        pulpFilter.setCropRect(cropRect);

        long seconds = System.currentTimeMillis() / 1000;
        double cos = Math.cos(seconds * 0.2f);
        // The sine term times cos lies in [-1, 1], so after scaling by 0.2 and subtracting 0.5 the
        // brightness lies in [-0.7, -0.3]. It changes once per second.
        pulpFilter.setBrightness((float) (Math.sin((Math.cos(seconds * 0.1f) + 1) * (seconds * 0.1f)) * cos * 0.2f - 0.5));
    }
}
