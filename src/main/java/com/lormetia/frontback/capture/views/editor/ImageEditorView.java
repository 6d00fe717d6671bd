/*
 * Defines what an image editor view must offer: whether an edit is in progress, the processed
 * bitmap, commit, cancel, reset and undo, a list of filters that can be toggled, added and
 * removed, toolbox adjustments, and an Rx stream of change notifications. The nested SavedState
 * carries the filter list and adjustments through a Parcel so the editor's state can be restored.
 */
package com.lormetia.frontback.capture.views.editor;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;

import java.util.List;

import rx.Observable;

public interface ImageEditorView {

    boolean isEditing();

    /**
     * Returns the current processed bitmap
     */
    Bitmap getBitmap();

    void cancel();

    void commit();

    void reset();

    boolean canUndo();

    boolean hasFilters();

    List<FilterType> getCurrentFilters();

    void clearFilters();

    void setFiltersEnabled(boolean filtersEnabled);

    void addFilter(FilterType filterType);

    void removeFilter(FilterType filterType);

    void setAdjustments(ToolboxAdjustments adjustments);

    ToolboxAdjustments getAdjustments();

    Observable<ImageEditorView> observeChanges();

    class SavedState extends AbsSavedState {
        public List<FilterType>   filters;
        public ToolboxAdjustments adjustments;

        public SavedState(Parcelable superState) {super(superState);}

        /**
         * Reads fields in the same order writeToParcel writes them: filter count, filter names,
         * then adjustments.
         */
        protected SavedState(Parcel in) {
            super(in);
            // The array is sized from the count written first because Parcel.readStringArray fills
            // a caller-supplied array whose length must match the stored one.
            String[] names = new String[in.readInt()];
            in.readStringArray(names);
            filters = filtersFromNames(names);
            this.adjustments = in.readParcelable(ToolboxAdjustments.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // filters must be non-null here. The size goes first so the reading constructor can
            // allocate the name array before reading it.
            dest.writeInt(filters.size());
            dest.writeStringArray(filterNames(filters));
            dest.writeParcelable(adjustments, flags);
        }

        public List<FilterType> filtersFromNames(String[] names) {return FilterType.fromNames(names);}

        public String[] filterNames(List<FilterType> filters) {return FilterType.toNames(filters);}
    }
}
