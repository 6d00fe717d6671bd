// Stand-in for fresco-processors' BlurPostprocessor: a box blur of the given radius on an image scaled down by sampling.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class BlurPostprocessor extends BasePostprocessor {
    private static final int MAX_RADIUS = 25;
    private final int radius;
    private final int sampling;

    public BlurPostprocessor(Context context) { this(context, MAX_RADIUS, 1); }
    public BlurPostprocessor(Context context, int radius) { this(context, radius, 1); }
    public BlurPostprocessor(Context context, int radius, int sampling) {
        // Radius is clamped to 1..25 and context is unused here; the library keeps the radius as
        // given.
        this.radius = Math.max(1, Math.min(MAX_RADIUS, radius));
        this.sampling = Math.max(1, sampling);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is divided by sampling and a box blur runs; the library blurs the downscaled
        // copy with the full radius through RenderScript or a stack-blur fallback.
        blur(small, Math.max(1, radius / sampling));
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(small, null, new Rect(0, 0, dest.getWidth(), dest.getHeight()), paint);
    }

    /** Horizontal then vertical running-sum box blur, in place. */
    static void blur(Bitmap b, int r) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h], tmp = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        pass(px, tmp, w, h, r, 1, w);
        pass(tmp, px, h, w, r, w, 1);
        b.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Blurs lines of length len (step) across count lines (lineStep). */
    private static void pass(int[] in, int[] out, int len, int count, int r, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            long a = 0, rr = 0, g = 0, bb = 0;
            int n = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + Math.max(0, Math.min(len - 1, i)) * step];
                a += c >>> 24; rr += (c >> 16) & 0xff; g += (c >> 8) & 0xff; bb += c & 0xff; n++;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (int) (a / n) << 24 | (int) (rr / n) << 16 | (int) (g / n) << 8 | (int) (bb / n);
                int outIdx = base + Math.max(0, Math.min(len - 1, i - r)) * step;
                int inIdx = base + Math.max(0, Math.min(len - 1, i + r + 1)) * step;
                int co = in[outIdx], ci = in[inIdx];
                a += (ci >>> 24) - (co >>> 24);
                rr += ((ci >> 16) & 0xff) - ((co >> 16) & 0xff);
                g += ((ci >> 8) & 0xff) - ((co >> 8) & 0xff);
                bb += (ci & 0xff) - (co & 0xff);
            }
        }
    }

    @Override public String getName() { return getClass().getSimpleName(); }
    @Override public CacheKey getPostprocessorCacheKey() { return new SimpleCacheKey("radius=" + radius + ",sampling=" + sampling); }
}
