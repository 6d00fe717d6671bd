// Stand-in for the sticker library's Sticker (com.xiaopo.flying.sticker): a drawable item placed on a StickerView by a matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() { return matrix; }

    public abstract void draw(Canvas canvas);
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract Drawable getDrawable();
    public abstract Sticker setDrawable(Drawable drawable);

    /** The sticker's own bounds, (0, 0, width, height). */
    public void getBound(RectF dst) { dst.set(0, 0, getWidth(), getHeight()); }

    /** bound mapped through the sticker's matrix into view coordinates. */
    public void getMappedBound(RectF dst, RectF bound) { matrix.mapRect(dst, bound); }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}
