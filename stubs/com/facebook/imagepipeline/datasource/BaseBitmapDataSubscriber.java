// Stand-in for Fresco's BaseBitmapDataSubscriber: hands the decoded Bitmap (or null) to onNewResultImpl.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public abstract class BaseBitmapDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
    @Override
    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (!dataSource.isFinished()) return;
        CloseableReference<CloseableImage> ref = dataSource.getResult();
        Bitmap bitmap = null;
        if (ref != null && ref.isValid() && ref.get() instanceof CloseableStaticBitmap) {
            bitmap = ((CloseableStaticBitmap) ref.get()).getUnderlyingBitmap();
        }
        // The reference is left open here; Fresco closes it after this call, so the Bitmap must
        // not be kept beyond it.
        onNewResultImpl(bitmap);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);
}
