/*
 * A pane showing filter presets in a grid with sticky headers. It reuses PreviewPaneFragment's
 * setup and plugs in a presets adapter, a span size lookup based on it, a sticky header decoration
 * and reduced padding. Editor changes do not alter the grid, so bindPreview is empty. A tap always
 * logs event 203 with the preset, but forwards the preset to the host only when it is marked
 * visible.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.app.ActivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.toolbox.adapters.FilterBaseAdapter;
import com.lormetia.frontback.capture.toolbox.adapters.PresetsAdapter;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.grid.GridSpanSizeLookup;
import com.lormetia.frontback.common.grid.StickyHeaderItemDecoration;
import com.lormetia.frontback.common.inject.Injector;

public class GridPaneFragment extends PreviewPaneFragment implements FilterBaseAdapter.FilterSelectionListener<FilterPreset> {
    Analytics analytics;
    ActivityManager activityManager;

    private PresetsAdapter presetsAdapter;

    @Override
    public FilterBaseAdapter createAdapter(boolean isForPreview) {
        // Goes through createGridAdapter so presetsAdapter is set before createLayoutManager and
        // configureRecyclerView use it.
        return createGridAdapter(isForPreview);
    }

    public static BasePaneFragment newInstance(int position, boolean isForPreview) {
        BasePaneFragment fragment = new GridPaneFragment();
        fragment.setArguments(createPreviewArgs(position, isForPreview));
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getActivityComponent().inject(this);
    }

    @Override protected GridLayoutManager createLayoutManager() {
        final GridLayoutManager layoutManager = super.createLayoutManager();
        // Starts from the base four-column grid and lets GridSpanSizeLookup choose each item's
        // span from presetsAdapter.
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(presetsAdapter));
        return layoutManager;
    }

    @Override protected void configureRecyclerView(RecyclerView recyclerView) {
        super.configureRecyclerView(recyclerView);
        // Clears the left, top and right padding but keeps the bottom, which holds any navigation
        // bar offset added by BasePaneFragment.
        recyclerView.setPadding(0, 0, 0, recyclerView.getPaddingBottom());
        recyclerView.addItemDecoration(new StickyHeaderItemDecoration(presetsAdapter));
    }

    @Override
    protected void bindPreview(ImageEditorView editorView) {}

    /**
     * Stores the adapter in presetsAdapter as well as returning it; the layout manager and
     * decoration read that field.
     */
    public PresetsAdapter createGridAdapter(boolean isForPreview) {
        presetsAdapter = new PresetsAdapter(getContext(), activityManager, this, isForPreview);
        return presetsAdapter;
    }

    @Override
    public void onItemSelected(FilterPreset item) {
        // Tracked before the visibility check, so taps on presets that are not visible are counted
        // too.
        analytics.trackEvent(203, item);
        if (item.isVisible) {
            callback.onFilterPresetSelected(item);
        }
    }
}
