package com.lormetia.frontback.capture.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The progress-bar drawable of an image hierarchy: it draws nothing itself and hands the loading
 * progress (the drawable's level, 0 to 10000) to a CircleProgressIndicatorView.
 */
public class ProgressController extends Drawable {
    private final CircleProgressIndicatorView indicator;

    public ProgressController(CircleProgressIndicatorView indicator) {
        this.indicator = indicator;
    }

    @Override
    protected boolean onLevelChange(int level) {
        indicator.setProgress(level / 10000f);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
