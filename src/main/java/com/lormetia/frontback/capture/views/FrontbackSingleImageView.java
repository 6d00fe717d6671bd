/*
 * Shows one captured photo and lets its filters and adjustments change, and lets it be mirrored
 * with a flip animation. Every change to the filter list, the adjustments or the bitmap goes
 * through refreshFilter(). That method starts a FilterTask from the unfiltered originalBitmap and
 * keeps the task so a flip can cancel it. As a FilterTask.FilterHost this view receives
 * onFilteringStarted, setFilteredBitmap and onFilteringFinished. Mirroring toggles flipX or flipY
 * and flips both the shown and the original bitmap. Saved state keeps the filters, adjustments,
 * lens and original bitmap, and ImageStore writes the bitmap to a file.
 */
package com.lormetia.frontback.capture.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.AbsSavedState;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.hierarchy.FilterTask;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.common.views.LoadingAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class FrontbackSingleImageView extends FrameLayout
        implements FilterTask.FilterHost, SwipeGestureController.GestureCallback, ImageEditorView {

    /**
     * Package-visible so the three-argument constructor can supply it; otherwise init() takes it
     * from the core component.
     */
    ImageStore storage;

    /**
     * init() makes these mirror transforms: horizontalFlip negates x and verticalFlip negates y.
     */
    private final Matrix horizontalFlip = new Matrix();
    private final Matrix verticalFlip = new Matrix();
    private final List<FilterType> filters = new ArrayList<>();

    private ImageView imageView;
    private LoadingAnimationView progressBar;
    private OnClickListener clickListener;

    private FilterTask filterTask;
    /**
     * The unfiltered source image. Every refreshFilter() hands it to the filter task, and
     * applyTransform() mirrors it so later filtering keeps the flip.
     */
    private Bitmap originalBitmap;

    /**
     * observeChanges() creates this lazily, and it goes to every filter task; it is null until
     * observeChanges() has been called.
     */
    private BehaviorSubject<ImageEditorView> adjustmentsSubject;
    private ToolboxAdjustments adjustments = new ToolboxAdjustments();
    private int lens = 0;

    /**
     * Each flip toggles one of these. isEditing() reports flipY and canUndo() reports flipX.
     */
    private boolean flipX;
    private boolean flipY;

    public FrontbackSingleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontbackSingleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public FrontbackSingleImageView(Context context, AttributeSet attrs, int defStyle, int defRes) {
        super(context, attrs, defStyle, defRes);
        init(context);
    }

    /**
     * Skips init(), so nothing is inflated, progressBar stays null and both flip matrices remain
     * identity.
     */
    FrontbackSingleImageView(Context context, ImageStore storage, ImageView imageView) {
        super(context);
        this.storage = storage;
        this.imageView = imageView;
    }

    public FrontbackSingleImageView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        horizontalFlip.preScale(-1, 1);
        verticalFlip.preScale(1, -1);
        storage = Injector.getCoreComponent().imageStore();

        inflate(context, R.layout.frontback_single_image_view, this);

        imageView = (ImageView) findViewById(R.id.iv_image);
        progressBar = (LoadingAnimationView) findViewById(R.id.progress_bar);
    }

    /**
     * Copies another editor's state onto this one. It sets the bitmap without filtering, then
     * replays the other editor's flipY through commit() and its flipX through cancel(), both
     * without animation. Last it takes the other editor's adjustments and filters, and
     * setFilters() starts the final filter run.
     */
    public void applyState(Bitmap originalBitmap, ImageEditorView state) {
        setBitmap(originalBitmap, false);
        if (state.isEditing()) {
            commit();
        }

        if (state.canUndo()) {
            cancel();
        }

        adjustments = state.getAdjustments();
        setFilters(state.getCurrentFilters());
    }

    public void setBitmap(final Bitmap bitmap, boolean startFiltering) {
        originalBitmap = bitmap;
        imageView.setImageBitmap(originalBitmap);
        if (startFiltering) {
            refreshFilter();
        }
    }

    @Override
    public void addFilter(final FilterType filter) {
        // A duplicate filter is not added again, but the filter still reruns.
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        refreshFilter();
    }

    @Override
    public void removeFilter(final FilterType filter) {
        filters.remove(filter);
        refreshFilter();
    }

    @Override
    public ToolboxAdjustments getAdjustments() {
        return adjustments;
    }

    @Override
    public void setAdjustments(final ToolboxAdjustments adjustments) {
        this.adjustments = adjustments;
        refreshFilter();
    }

    @Override
    public void reset() {
        filters.clear();
        refreshFilter();
    }

    @Override
    public Observable<ImageEditorView> observeChanges() {
        // BehaviorSubject.create(this) seeds the subject with this view, so a new subscriber
        // receives it at once.
        if (adjustmentsSubject == null) {
            adjustmentsSubject = BehaviorSubject.create(this);
        }
        return adjustmentsSubject;
    }

    @Override
    public boolean hasFilters() {
        return false;
    }

    /**
     * Synchronized on this view, like transform() and applyTransform(). The previous task is
     * passed in, and the returned task replaces it.
     */
    protected synchronized void refreshFilter() {
        filterTask = FilterTask.startFilterTask(this, filterTask, originalBitmap, adjustmentsSubject);
    }

    @Override
    public void onFilteringStarted() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFilteringFinished() {
        progressBar.setVisibility(GONE);
    }

    @Override
    public void setFilteredBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void cancel() {
        // cancel() and commit() flip without animation. cancel toggles flipX and mirrors
        // vertically; commit toggles flipY and mirrors horizontally. The angle has no effect when
        // not animated.
        transform(90, false, false);
    }

    @Override
    public void commit() {
        transform(-90, true, false);
    }

    @Override
    public boolean isEditing() {
        return flipY;
    }

    @Override
    public boolean canUndo() {
        return flipX;
    }

    @Override
    public void setFiltersEnabled(boolean enabled) {
        // Swiping left passes true: rotationY goes from 0 to -90, the image is mirrored left to
        // right, then rotationY goes from 90 back to 0. Swiping right turns the other way.
        transform(enabled ? -90 : 90, true, true);
    }

    @Override
    public void clearFilters() {
        transform(90, false, true);
    }

    private synchronized void transform(final float angle, final boolean horizontal,
                                        final boolean animated) {
        // The running task works on the unflipped original, so it is cancelled with interruption.
        // applyTransform() starts a new one.
        if (filterTask != null) {
            filterTask.cancel(true);
        }

        // The flag toggles at once, even when the bitmap change waits for the first half of the
        // animation.
        if(horizontal) {
            flipY = !flipY;
        } else {
            flipX = !flipX;
        }

        if (animated) {
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, horizontal ? "rotationY" : "rotationX", 0, angle);
            oa1.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs at the midpoint, when the view is edge-on, so the bitmap swap cannot be
                    // seen.
                    applyTransform(horizontal);
                }
            });
            final ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, horizontal ? "rotationY" : "rotationX", -angle, 0);
            oa2.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(oa1, oa2);
            animatorSet.start();
        } else {
            applyTransform(horizontal);
        }
    }

    private synchronized void applyTransform(final boolean horizontal) {
        // With no bitmap only the background turns white, and the flip flag stays toggled.
        if (originalBitmap == null) {
            setBackgroundColor(Color.WHITE);
            return;
        }
        try {
            final Matrix flip = horizontal? horizontalFlip : verticalFlip;
            // Assumes the ImageView holds a BitmapDrawable, which setImageBitmap() provides.
            final Bitmap bm = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            final Bitmap previousOriginal = originalBitmap;
            final Bitmap scaledBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), flip, true);
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), flip, true);
            imageView.setImageBitmap(scaledBitmap);
            refreshFilter();
            // Recycles the old displayed bitmap only when it is a separate filtered copy. The
            // previous original is skipped because it may still be referenced elsewhere. The
            // result is skipped because createBitmap can return its source unchanged for an
            // identity matrix.
            if (bm != previousOriginal && bm != scaledBitmap) {
                bm.recycle();
            }
        } catch (final OutOfMemoryError error) {
            System.gc();
            ThrowableReporter.reportNonFatal(error);
            Toast.makeText(getContext(), getContext().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onTap(float x, float y) {
        // Taps go to the listener stored by setOnClickListener(), which keeps it here instead of
        // passing it to FrameLayout.
        clickListener.onClick(FrontbackSingleImageView.this);
    }

    @Override
    public void onSwipeLeft() {
        setFiltersEnabled(true);
    }

    @Override
    public void onSwipeRight() {
        setFiltersEnabled(false);
    }

    @Override
    public void onZoom(boolean zoomIn) {
    }

    public int getLens() {
        return lens;
    }

    public void setLens(int lens) {
        this.lens = lens;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    public List<FilterType> getCurrentFilters() {
        return filters;
    }

    public int getCapturedLens() {
        return lens;
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null when there is no ImageView or no drawable; otherwise it returns the bitmap
        // shown now, filtered or not.
        return (imageView != null && imageView.getDrawable() != null) ?
                ((BitmapDrawable)imageView.getDrawable()).getBitmap(): null;
    }

    public void setFilters(Collection<FilterType> filters) {
        // Replaces the list rather than merging into it, then starts one filter run.
        this.filters.clear();
        this.filters.addAll(filters);
        refreshFilter();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The state holds the filter list and bitmap by reference. The bitmap reaches a file only
        // when the state is parcelled.
        final SingleImageSavedState state = new SingleImageSavedState(super.onSaveInstanceState(), storage);
        state.filters = this.filters;
        state.bitmap = this.originalBitmap;
        state.lens = this.lens;
        state.adjustments = this.adjustments;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((AbsSavedState) state).getSuperState());
        SingleImageSavedState savedState = (SingleImageSavedState) state;
        this.originalBitmap = savedState.bitmap;
        this.lens = savedState.lens;
        // Restored filters are appended to the current list. Filtering restarts only if a bitmap
        // came back.
        this.filters.addAll(savedState.filters);
        this.adjustments = savedState.adjustments;

        if (this.originalBitmap != null) {
            refreshFilter();
        }
    }

    protected static class SingleImageSavedState extends ImageEditorView.SavedState {
        int lens;
        Bitmap bitmap;
        /**
         * writeToParcel() uses this to save the bitmap. The parcel constructor takes it from the
         * core component instead.
         */
        private final ImageStore storage;

        private SingleImageSavedState(Parcelable superState, ImageStore storage) {
            super(superState);
            this.storage = storage;
        }

        private SingleImageSavedState(Parcel in) {
            super(in);
            this.storage = Injector.getCoreComponent().imageStore();
            readFromParcel(in);
        }

        void readFromParcel(Parcel in) {
            // The path is null when no bitmap was saved. Otherwise the bitmap is decoded from that
            // file, and the file is deleted once loaded. bitmap is assigned inside the subscriber
            // callback.
            final String path = in.readString();
            if(path != null) {
                storage.decodeBitmap(path)
                        .subscribe(loaded -> {
                            bitmap = loaded;
                            new File(path).delete();
                        }, this::showError);
            }
            // The lens is read after the path, matching the order writeToParcel() uses: string
            // first, then lens.
            lens = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // With a bitmap, the WebP file's path and then the lens are written from inside the
            // subscriber. Without one, a null path and the lens are written directly.
            if (bitmap != null) {
                storage.saveAsWebp(bitmap)
                        .subscribe(file -> {
                            out.writeString(file.getAbsolutePath());
                            out.writeInt(lens);
                        }, this::showError);
            } else {
                out.writeString(null);
                out.writeInt(lens);
            }
        }

        public static final Creator<SingleImageSavedState> CREATOR =
                new Creator<SingleImageSavedState>() {
                    @Override
                    public SingleImageSavedState createFromParcel(Parcel in) {
                        return new SingleImageSavedState(in);
                    }

                    @Override
                    public SingleImageSavedState[] newArray(int size) {
                        return new SingleImageSavedState[size];
                    }
                };

        /**
         * Shared error handler for decode and save. It shows a toast through the application
         * context, logs with Timber and reports the throwable.
         */
        void showError(Throwable throwable) {
            Toast.makeText(Injector.getAppComponent().getContext(), R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
            timber.log.Timber.e("Exception in FrontbackSingleImageSavedState", throwable);
            ThrowableReporter.reportNonFatal(throwable);
        }
    }
}
