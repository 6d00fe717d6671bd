/*
 * A pane listing the filters of one group, chosen by the "EXTRA_TYPE" argument as an index into
 * FilterGroups.groups. PreviewPaneFragment calls createAdapter from setupRecyclerView and calls
 * bindPreview on each editor change, which syncs the highlighted filters with the editor's current
 * ones. A tap toggles the filter's selection in the adapter and adds it to or removes it from the
 * active editor.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.app.ActivityManager;
import android.os.Bundle;

import butterknife.BindDimen;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.filter.FilterGroups;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.toolbox.adapters.FiltersAdapter;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;

import java.util.Arrays;

public class FiltersPaneFragment extends PreviewPaneFragment implements FilterBaseAdapter.FilterSelectionListener<FilterType> {
    /**
     * Filled in pixels by FiltersPaneFragment_ViewBinding.
     */
    @BindDimen(R.dimen.item_default_spacing) int defaultSpacing;

    Analytics analytics;
    ActivityManager activityManager;

    @FilterGroups private int filterType;
    private FiltersAdapter filtersAdapter;

    /**
     * type must be a valid index into FilterGroups.groups, or createAdapter throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BasePaneFragment newInstance(int position, @FilterGroups int type,  boolean isForPreview) {
        BasePaneFragment fragment = new FiltersPaneFragment();
        Bundle args = createPreviewArgs(position, isForPreview);
        args.putInt("EXTRA_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection and the filterType read both happen before onViewCreated, where createAdapter
        // needs activityManager and filterType.
        Injector.getActivityComponent().inject(this);
        filterType = getArguments().getInt("EXTRA_TYPE");
    }

    @Override
    protected FilterBaseAdapter createAdapter(boolean isForPreview) {
        // Kept in its own field because the base class's adapter is private, and this class needs
        // the FiltersAdapter methods.
        filtersAdapter = new FiltersAdapter(getContext(), activityManager, this, isForPreview);
        filtersAdapter.setItems(Arrays.asList(FilterGroups.groups[filterType]));
        return filtersAdapter;
    }

    @Override protected void bindPreview(ImageEditorView editorView) {
        filtersAdapter.setSelectedItems(editorView.getCurrentFilters());
    }

    @Override
    public void onItemSelected(FilterType item) {
        final ImageEditorView editor = callback.getActivePreview();
        // Without an active preview the tap is ignored and the selection does not change.
        if (editor == null) {
            return;
        }
        // A true result is treated as the item becoming selected: event 202 is tracked and the
        // filter is added; false removes it from the editor.
        final boolean added = filtersAdapter.toggleSelection(item);
        if (added) {
            analytics.trackEvent(202);
            editor.addFilter(item);
        } else {
            editor.removeFilter(item);
        }
    }
}
