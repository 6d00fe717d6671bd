/*
 * Runs the editor's image filtering off the main thread with an AsyncTask and reports the outcome
 * back to a FilterHost. startFilterTask cancels any unfinished previous task, starts a new one on
 * the serial executor and pushes the host to the update stream; onPreExecute tells the host
 * filtering started, doInBackground runs processBitmap, and the result reaches deliverResult from
 * either onPostExecute or onCancelled. processBitmap copies the source, then applies the
 * adjustments, each selected filter in order, and the vignette when its size is above zero. The
 * adjustment and vignette filter instances are static and shared by all tasks, and processBitmap
 * is static synchronized so only one thread at a time uses them.
 */
package com.lormetia.frontback.capture.hierarchy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.gl.postprocessors.AdjustmentsFilter;
import com.lormetia.frontback.capture.gl.postprocessors.VignetteSizeFilter;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;

import java.lang.ref.WeakReference;
import java.util.List;

import app.logging.AppLog;
import rx.subjects.BehaviorSubject;

public class FilterTask extends AsyncTask<FilterType, Void, Bitmap> {

    public interface FilterHost {
        Context getContext();

        void setFilteredBitmap(Bitmap bitmap);

        void onFilteringStarted();

        void onFilteringFinished();

        ToolboxAdjustments getAdjustments();
    }

    private @SuppressLint("StaticFieldLeak")
    static final AdjustmentsFilter adjustmentsFilter = new AdjustmentsFilter(Injector.getAppComponent().getContext());
    private @SuppressLint("StaticFieldLeak")
    static final VignetteSizeFilter vignetteFilter = new VignetteSizeFilter(Injector.getAppComponent().getContext());

    /**
     * Application context, so the task holds no reference to an activity-scoped context.
     */
    private final Context context;
    /**
     * Weak so a pending task does not keep the host alive; each callback checks for null and skips
     * the host if it is gone.
     */
    private final WeakReference<FilterHost> callbackRef;
    private final Bitmap source;
    private final ToolboxAdjustments adjustments;
    /**
     * Written on the background thread by applyFilters and read in deliverResult on the main
     * thread after doInBackground has returned.
     */
    private Throwable error;

    private FilterTask(FilterHost host, Bitmap source) {
        this.context = host.getContext().getApplicationContext();
        this.callbackRef = new WeakReference<>(host);
        this.source = source;
        this.adjustments = host.getAdjustments();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        FilterHost host = callbackRef.get();
        if (host != null) host.onFilteringStarted();
    }

    @Override
    protected Bitmap doInBackground(FilterType... filters) {
        return applyFilters(filters);
    }

    /**
     * Returns null when cancelled before starting or when processing throws; in the second case
     * the throwable is reported and kept in error.
     */
    protected Bitmap applyFilters(FilterType... filters) {
        Bitmap filteredBitmap = null;
        if (!isCancelled()) {
            try {
                filteredBitmap = processBitmap(context, source, filters, adjustments);
            } catch (Throwable t) {
                ThrowableReporter.reportNonFatal(t);
                error = t;
            }
        }
        return filteredBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    @Override
    protected void onCancelled(Bitmap result) {
        deliverResult(result);
    }

    /**
     * A cancelled task recycles any bitmap it produced instead of handing it over; otherwise the
     * host gets either the bitmap or, on error, a toast, and onFilteringFinished is called in both
     * cases.
     */
    protected void deliverResult(Bitmap result) {
        if (isCancelled()) {
            if (result != null) { // cleanup if needed
                result.recycle();
            }
        } else {
            FilterHost host = callbackRef.get();
            if (host != null) {
                if (error != null) {
                    AppLog.e("onPostExecute: ", error);
                    ThrowableReporter.reportNonFatal(error);
                    Toast.makeText(context, R.string.oops_something_went_wrong, Toast.LENGTH_SHORT).show();
                } else {
                    host.setFilteredBitmap(result);
                }
                host.onFilteringFinished();
            }
        }
    }

    /**
     * Each filter processes filteredBitmap into itself, so effects accumulate in the order
     * adjustments, filters array order, vignette.
     */
    private static synchronized Bitmap processBitmap(Context context, Bitmap source, FilterType[] filters, ToolboxAdjustments adjustments) {
        Bitmap filteredBitmap;
        try {
            filteredBitmap = source.copy(source.getConfig(), true);
        } catch (OutOfMemoryError ignored) {
            Crashlytics.log("System.gc() called");
            System.gc();
            filteredBitmap = source.copy(source.getConfig(), true);
        }
        adjustmentsFilter.setAdjustments(adjustments).process(filteredBitmap, filteredBitmap);

        if (filters != null && filters.length > 0) {
            int idx = 0;
            while (idx < filters.length) {
                FilterType aFilter = filters[idx];
                aFilter.createImageFilter(context).process(filteredBitmap, filteredBitmap);
                idx++;
            }
        }

        if (adjustments.getVignette() > 0) {
            vignetteFilter.setVignetteSize(adjustments.getVignette()).process(filteredBitmap, filteredBitmap);
        }
        return filteredBitmap;
    }

    /**
     * Runs the same pipeline synchronously on the calling thread, using the view's current filters
     * and adjustments.
     */
    public static Bitmap renderFiltered(Context context, ImageEditorView view, Bitmap resultBitmap) {
        return processBitmap(
                context,
                resultBitmap,
                view.getCurrentFilters().toArray(new FilterType[view.getCurrentFilters().size()]),
                view.getAdjustments()
        );
    }

    public static <T extends ImageEditorView & FilterHost> FilterTask startFilterTask(
            T host,
            FilterTask currentTask,
            Bitmap source,
            BehaviorSubject<ImageEditorView> updateFlow
    ) {
        // Cancel with interrupt lets a newer request replace a pending or running one; the
        // cancelled task later recycles its own result in deliverResult.
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.cancel(true);
        }

        FilterTask task = new FilterTask(host, source);
        List<FilterType> filters = host.getCurrentFilters();
        // The serial executor runs filter tasks one after another.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, filters.toArray(new FilterType[filters.size()]));

        if (updateFlow != null) {
            updateFlow.onNext(host);
        }
        return task;
    }
}
