// Stand-in for fresco-processors' GPUFilterPostprocessor: runs a GPUImage filter over the decoded bitmap (offscreen GL; see GPUImage for hosts without GL).
package jp.wasabeef.fresco.processors.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public abstract class GPUFilterPostprocessor extends BasePostprocessor {
    private final Context context;
    private final GPUImageFilter filter;

    public GPUFilterPostprocessor(Context context, GPUImageFilter filter) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.filter = filter;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setFilter(filter);
        Bitmap filtered = gpuImage.getBitmapWithFilterApplied(source);
        new Canvas(dest).drawBitmap(filtered, 0, 0, null);
    }

    @Override public String getName() { return getClass().getSimpleName(); }

    public <T extends GPUImageFilter> T getFilter() {
        @SuppressWarnings("unchecked") T f = (T) filter;
        return f;
    }

}
