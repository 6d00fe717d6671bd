// Stand-in for the sticker library's TextSticker: text drawn in a box; resizeText() fits the text size to the box; the drawable's alpha applies to the text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private String text = "";
    private StaticLayout layout;
    private final int boxWidth, boxHeight;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        maxTextSize = 32 * density;
        boxWidth = Math.round(240 * density);
        boxHeight = Math.round(80 * density);
        paint.setColor(Color.WHITE);
        paint.setTextSize(maxTextSize);
        relayout();
    }

    private void relayout() {
        layout = new StaticLayout(text, paint, boxWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    public String getText() { return text; }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        relayout();
        return this;
    }

    /** Shrinks the text size until the text fits the sticker's box. */
    public TextSticker resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        relayout();
        while (layout.getHeight() > boxHeight && size > 8) {
            size -= 2;
            paint.setTextSize(size);
            relayout();
        }
        return this;
    }

    @Override public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        drawable.setBounds(0, 0, boxWidth, boxHeight);
        drawable.draw(canvas);
        paint.setAlpha(drawable.getAlpha());
        canvas.translate(0, (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override public int getWidth() { return boxWidth; }
    @Override public int getHeight() { return boxHeight; }
    @Override public Drawable getDrawable() { return drawable; }
    @Override public TextSticker setDrawable(Drawable d) { drawable = d; return this; }
}
