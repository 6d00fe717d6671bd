/*
 * Receives the decoded image from the image pipeline on a background executor and hands it to the
 * zoom presenter, or reports a failure. The presenter is held weakly, so a result that arrives
 * after it is gone is dropped; the data source is closed on both paths.
 */
package com.lormetia.frontback.feed.zoom;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

import java.lang.ref.WeakReference;

class PresenterBitmapSubscriber extends BaseBitmapDataSubscriber {
    private final WeakReference<ZoomPresenter> presenterRef;

    PresenterBitmapSubscriber(ZoomPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }

    @Override
    protected void onNewResultImpl(Bitmap bitmap) {
        ZoomPresenter presenter = presenterRef.get();

        if (presenter != null) {
            try {
                if (bitmap == null) {
                    onFailureImpl(presenter.getDataSource());
                } else {
                    // createBitmap runs before closeDataSource, while the data source still holds
                    // the pipeline's bitmap open.
                    presenter.postBitmap(Bitmap.createBitmap(bitmap));
                    presenter.closeDataSource();
                }
            } catch (OutOfMemoryError ex) {
                // Running out of memory while producing the bitmap is treated as a failed load,
                // then a garbage collection is requested.
                onFailureImpl(presenter.getDataSource());
                System.gc();
            }
        }
    }

    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        dataSource.close();
        ZoomPresenter presenter = presenterRef.get();

        if (presenter != null) {
            presenter.postError();
        }
    }
}
