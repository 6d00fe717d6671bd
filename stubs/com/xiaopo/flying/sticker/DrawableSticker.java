// Stand-in for the sticker library's DrawableSticker: an image sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) { this.drawable = drawable; }

    @Override public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override public int getWidth() { return Math.max(1, drawable.getIntrinsicWidth()); }
    @Override public int getHeight() { return Math.max(1, drawable.getIntrinsicHeight()); }
    @Override public Drawable getDrawable() { return drawable; }
    @Override public DrawableSticker setDrawable(Drawable d) { drawable = d; return this; }
}
