/*
 * Chains four filters: a colour lookup table, a cropped film texture multiplied over the image, a
 * stripe bitmap multiplied in through a transform, and a brightness pass. onDraw calls
 * onSizeChanged on every frame to re-pick the film crop, set a brightness that changes once per
 * second, and move the stripe. The flicker fields carry state between frames. A flicker starts on
 * a whole-second mark, lasts a random time, and then parks the stripe far off to the side.
 */
package com.lormetia.frontback.capture.gl.effects;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.Matrix;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.render.LutLoader;

import java.nio.FloatBuffer;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTransformFilter;

public class OldFilmFilterGroup extends GPUImageFilterGroup implements SizeChangeListener {

    private final Random random = new Random();
    private final RectF offsetRect = new RectF(0.5f, 0.5f, 0.5f, 0.5f);
    private final float[] translateMatrix = new float[16];
    private final RotatedRectFilter filmTexture;
    private final GPUImageBrightnessFilter passthroughFilter;
    private final GPUImageTransformFilter stripeFilter;
    private final int stripeHeight;
    private final int stripeWidth;

    private boolean flickering = false;
    /**
     * At -1000 the stripe is shifted far outside the frame, so no stripe shows until the first
     * flicker starts.
     */
    private float flickerOffsetX = -1000;
    private float flickerOffsetY = 0;
    private float flickerJitter = 0;
    private double flickerPeriod = 3;
    private long flickerStartTime = 0;
    private float flickerDuration = 3f;

    public OldFilmFilterGroup(LutLoader lutLoader) {
        Bitmap moonTextureBitmap = lutLoader.loadAsset("moon.png");
        GPUImageLookupFilter moonFilter = new GPUImageLookupFilter();
        moonFilter.setBitmap(moonTextureBitmap);
        addFilter(moonFilter);

        filmTexture = new RotatedRectFilter();
        Bitmap filmBitmap = lutLoader.loadResource(R.drawable.texture_old_film);
        BitmapOverlayFilter overlayFilter = new BitmapOverlayFilter(new GPUImageMultiplyBlendFilter(), filmTexture, filmBitmap);
        addFilter(overlayFilter);

        stripeFilter = new GPUImageTransformFilter();
        Bitmap stripeBitmap = lutLoader.loadResource(R.drawable.texture_old_stripe);
        stripeHeight = stripeBitmap.getHeight();
        stripeWidth = stripeBitmap.getWidth();
        BitmapOverlayFilter stripeOverlay = new BitmapOverlayFilter(new GPUImageMultiplyBlendFilter(), stripeFilter, stripeBitmap);
        addFilter(stripeOverlay);

        passthroughFilter = new GPUImageBrightnessFilter();
        addFilter(passthroughFilter);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        onSizeChanged(mOutputWidth, mOutputHeight);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;

        // adjust the filter each time we're called
        float x = random.nextInt(100) / 100f * 0.7f;
        // x and y range over 0 to 0.693. The right and bottom edges sit 0.3 past them.
        float y = random.nextInt(100) / 100f * 0.7f;
        offsetRect.set(x, y, x + 0.3f, y + 0.3f);
        filmTexture.setCropRect(offsetRect);

        long seconds = System.currentTimeMillis() / 1000;
        // seconds counts whole seconds, so this value changes once per second. Dividing the
        // product by 10 gives a brightness in [-0.1, 0.1].
        float intensity = (float) ((Math.cos(20 * seconds) * Math.sin(10 * seconds * Math.cos(seconds))) / 10f);

        passthroughFilter.setBrightness(intensity);

        // Calculate stripe transformation matrix
        float stripeRatioX = 1f * stripeWidth / width ;
        float stripeRatioY = 1f * stripeHeight / height ;
        Matrix.setIdentityM(translateMatrix, 0);
        // The horizontal scale is the stripe's width as a share of the output width; for example,
        // a 108-pixel stripe on a 1080-pixel output gives 0.1. The vertical scale is fixed at 2.
        Matrix.scaleM(translateMatrix, 0, stripeRatioX, 2,1);

        // Because seconds is whole, a period of 3 passes the test at 0, 3, 6 and so on. A period
        // of 2.5 passes at 5 but not at 3, where the remainder is exactly 0.5. The flag keeps a
        // running flicker from being restarted.
        if (seconds % flickerPeriod < 0.5 && !flickering) {
            flickering = true;
            flickerStartTime = seconds;
            // The next period falls between 0.1 and 10.0 seconds, and the duration between 0 and
            // 2.97 seconds.
            flickerPeriod = 0.1f + random.nextInt(100) / 100f * 10;
            flickerDuration = random.nextInt(100) / 100f * 3;
            // translateM below applies the shift inside the x scale, so dividing by stripeRatioX
            // cancels that scale and puts this offset's on-screen shift in [-1, 0.98].
            flickerOffsetX = ((random.nextInt(100) / 100f) * 2 - 1) / stripeRatioX;
            flickerOffsetY = (random.nextInt(100) / 100f - 0.5f) / stripeRatioY;
            flickerJitter = random.nextInt(100) / 100f / 2f;
        }

        if (seconds - flickerStartTime > flickerDuration && flickering) {
            flickering = false;
            flickerOffsetX = -1000;
        }

        // While a flicker runs, the jitter adds up to 0.495 of fresh random shift each frame.
        // translateY adds a wobble of at most 0.3 either way on top of the flicker's y offset.
        float translateX = flickerOffsetX + random.nextInt(100) / 100f * flickerJitter;
        float translateY = (float) (flickerOffsetY + Math.cos(2 * seconds) * Math.sin(Math.cos(seconds) * seconds) * 0.3f);
        Matrix.translateM(translateMatrix, 0, translateX, translateY, 0);

        stripeFilter.setTransform3D(translateMatrix);
    }
}
