/*
 * Drives the full-screen zoom view. When a pinch opens a post, the touch handler calls
 * onZoomEnter, which starts an image pipeline fetch. That fetch's subscriber runs off the UI
 * thread and reports back through postBitmap or postError. Leaving zoom, by the close button or
 * the handler's callbacks, clears the image and replaces the touch handler with a fresh one. The
 * runnables read the package-private fields directly.
 */
package com.lormetia.frontback.feed.zoom;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.views.LoadingAnimationView;
import com.lormetia.frontback.feed.FeedActivity;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Zoom Logic
 */
public class ZoomPresenter implements View.OnClickListener , ZoomTouchHandler.ZoomCallbacks {
    /**
     * Replaced on every reset, so code should read this field each time rather than keep a
     * reference to the handler.
     */
    ZoomTouchHandler gestureHandler;
    @BindView(R.id.iv_zoom) ImageView imageView;
    @BindView(R.id.progress_bar) LoadingAnimationView progressBar;
    @BindView(R.id.close) View closeButton;
    FeedActivity activity;
    private TouchDispatcher touchDispatcher;
    /**
     * Null until the first onZoomEnter; each later zoom overwrites it.
     */
    private DataSource<CloseableReference<CloseableImage>> dataSource;

    public ZoomPresenter(View root, FeedActivity activity, TouchDispatcher touchDispatcher) {
        this.activity = activity;
        this.touchDispatcher = touchDispatcher;

        // Binding must come before initTouchHandler, which passes imageView to the handler;
        // without it that field would still be null.
        ButterKnife.bind(this, root);
        initTouchHandler();

        closeButton.setOnClickListener(this);
    }

    private void initTouchHandler() {
        this.gestureHandler = new ZoomTouchHandler(activity, imageView, touchDispatcher, this);
    }

    public void allowZoom() {
        gestureHandler.setZoomAllowed(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            close();
        }
    }

    @Override
    public void onZoomEnter(FeedPost post) {
        progressBar.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        activity.setUiMode(0);

        ImageRequest request = ImageRequest.fromUri(Uri.parse(post.getPost().getUrl()));

        // A bitmap already in the memory cache is read from there; otherwise the full fetch and
        // decode path is used.
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(request)) {
            dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);

        } else {
            dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        }
        // Callbacks run on a background pool, so the subscriber reaches the views only through the
        // runOnUiThread posts below.
        dataSource.subscribe(new PresenterBitmapSubscriber(this), AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onZoomExit() {
        activity.setUiMode(1);
        closeButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        imageView.setImageBitmap(null);
    }

    @Override
    public void onZoomReset() {
        // A new handler starts with zoom allowed and no zoom state, so any flags the old one held
        // are dropped.
        initTouchHandler();
    }

    void postBitmap(Bitmap bitmap) {
        activity.runOnUiThread(ShowBitmapRunnable.create(this, bitmap));
    }

    void postError() {
        activity.runOnUiThread(ShowErrorRunnable.create(this));
    }

    public void close() {
        onZoomExit();
        onZoomReset();
    }

    public boolean isZooming() {
        return gestureHandler.isInZoomMode();
    }

    public void hideImage() {
        imageView.setVisibility(View.GONE);
    }

    public void showImage() {
        imageView.setVisibility(View.VISIBLE);
    }

    DataSource<CloseableReference<CloseableImage>> getDataSource() {
        return dataSource;
    }

    void closeDataSource() {
        if (dataSource != null && !dataSource.isClosed()) {
            dataSource.close();
        }
    }
}
