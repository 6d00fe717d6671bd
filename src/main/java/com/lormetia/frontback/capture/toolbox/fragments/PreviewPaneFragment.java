/*
 * The base for panes whose items preview the active editor's image. setupRecyclerView creates the
 * subclass's adapter first, then the layout manager and the configureRecyclerView hook, and
 * attaches the adapter last. From onResume to onPause the pane listens to the editor's change
 * stream, and PreviewSubscriber calls bindPreview on the main thread for each change. On resume,
 * the adapter also gets a thumbnail chosen by the editor's type; a camera preview also supplies
 * its renderer. Arguments must come from createPreviewArgs.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.views.CameraPreview;
import com.lormetia.frontback.capture.views.FilteredVideoView;
import com.lormetia.frontback.capture.views.FrontbackSingleImageView;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class PreviewPaneFragment extends BasePaneFragment {
    private Subscription subscription;
    private boolean previewMode;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is missing, so panes built without
        // createPreviewArgs are not in preview mode.
        previewMode = getArguments().getBoolean("IS_FOR_PREVIEW");
    }

    @Override protected void setupRecyclerView(RecyclerView recyclerView) {
        // Must run before createLayoutManager and configureRecyclerView, which subclasses
        // implement using the adapter that createAdapter just built.
        adapter = createAdapter(previewMode);
        recyclerView.setLayoutManager(createLayoutManager());
        // Tells RecyclerView that adapter updates do not change its own size, so content changes
        // skip relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        configureRecyclerView(recyclerView);
        // Attached last, after the layout manager and any decorations are in place.
        recyclerView.setAdapter(adapter);
    }

    protected GridLayoutManager createLayoutManager() {
        // The default is a four-column grid; subclasses may adjust the instance they get from
        // super.
        return new GridLayoutManager(getContext(), 4);
    }

    /**
     * A no-op hook called before the adapter is attached, for subclass decorations and padding.
     */
    protected void configureRecyclerView(RecyclerView recyclerView) {}

    @Override
    public void onResume() {
        super.onResume();
        observePreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Builds on createArgs so the position is stored under the key BasePaneFragment reads.
     */
    public static Bundle createPreviewArgs(int position, boolean isForPreview) {
        Bundle args = createArgs(position);
        args.putBoolean("IS_FOR_PREVIEW", isForPreview);
        return args;
    }

    private void observePreview() {
        final ImageEditorView editor = callback.getActivePreview();
        // Without an active preview there is no subscription and no thumbnail update.
        if (editor != null) {
            // bindPreview is reached only through values of this stream, never called directly
            // here.
            subscription = editor.observeChanges().observeOn(AndroidSchedulers.mainThread()).subscribe(PreviewSubscriber.create(this));
            // An editor that is none of the three checked types gets only the subscription.
            if (editor instanceof FrontbackSingleImageView) {
                adapter.updateThumbnail(((FrontbackSingleImageView)editor).getOriginalBitmap());
            } else if (editor instanceof FilteredVideoView) {
                adapter.updateThumbnail(((FilteredVideoView)editor).getOriginalBitmap());
            } else if (editor instanceof CameraPreview) {
                // The camera has no still image, so a bundled drawable is decoded on each resume
                // and used as the thumbnail, and the live renderer goes to the adapter.
                adapter.updateThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.presets_reset));
                adapter.setRenderer(((CameraPreview)editor).getCameraRenderer());
            }
        }
    }

    /**
     * Set in setupRecyclerView during onViewCreated, which comes before the onResume that reads
     * it.
     */
    private FilterBaseAdapter adapter;
    /**
     * Called by PreviewSubscriber on the main thread for each emitted editor.
     */
    protected abstract void bindPreview(ImageEditorView editorView);
    /**
     * Called once per view creation; the returned adapter is attached to the list.
     */
    protected abstract FilterBaseAdapter createAdapter(boolean isForPreview);
}
