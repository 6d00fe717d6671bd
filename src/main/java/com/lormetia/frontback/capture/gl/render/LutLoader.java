package com.lormetia.frontback.capture.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and caches the bitmaps the filters use: lookup tables (LUT) and textures from the assets,
 * and textures from drawable resources. One instance is shared by the app (AppModule), and the
 * capture screen clears the cache when it is destroyed.
 */
public class LutLoader {
    private final Context context;
    private final Map<String, Bitmap> cache = new HashMap<>();

    public LutLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** A lookup table from the assets' "lut" folder, falling back to the assets root. */
    public synchronized Bitmap load(String name) {
        Bitmap bitmap = cache.get("lut/" + name);
        if (bitmap == null) {
            bitmap = decodeAsset("lut/" + name);
            if (bitmap == null) {
                bitmap = decodeAsset(name);
            }
            if (bitmap != null) {
                cache.put("lut/" + name, bitmap);
            }
        }
        return bitmap;
    }

    /** A texture from the assets root. */
    public synchronized Bitmap loadAsset(String name) {
        Bitmap bitmap = cache.get(name);
        if (bitmap == null) {
            bitmap = decodeAsset(name);
            if (bitmap != null) {
                cache.put(name, bitmap);
            }
        }
        return bitmap;
    }

    /** A texture from a drawable resource. */
    public synchronized Bitmap loadResource(int resId) {
        String key = "res/" + resId;
        Bitmap bitmap = cache.get(key);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Paints a linear gradient from the colour to transparent over the bitmap, from the rect's
     * (left, top) to its (right, bottom). With clear set, the bitmap is first erased.
     */
    public void applyGradient(Bitmap bitmap, int color, Rect rect, boolean clear) {
        if (bitmap == null) {
            return;
        }
        if (clear) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                color, Color.argb(0, Color.red(color), Color.green(color), Color.blue(color)),
                Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
    }

    /** Forgets every cached bitmap; they are decoded again when next asked for. */
    public synchronized void clear() {
        cache.clear();
    }

    private Bitmap decodeAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
