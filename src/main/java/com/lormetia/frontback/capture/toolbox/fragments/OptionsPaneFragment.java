/*
 * A pane of edit options in a four-column grid with even item spacing. The preview flag is passed
 * in through the arguments and given to the OptionsAdapter together with the host callback.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindDimen;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.adapters.OptionsAdapter;
import com.lormetia.frontback.common.views.SpaceItemDecoration;

public class OptionsPaneFragment extends BasePaneFragment {
    @BindDimen(R.dimen.item_default_spacing) int defaultSpacing;

    private boolean previewMode;

    public static OptionsPaneFragment newInstance(int position, boolean previewMode) {
        Bundle args = createArgs(position);
        // Stored as 1 or 0. onCreate compares it with 1, so a missing value reads as 0 and means
        // false.
        args.putInt("IS_PREVIEW_EXTRA", previewMode ? 1 : 0);
        OptionsPaneFragment fragment = new OptionsPaneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewMode = getArguments().getInt("IS_PREVIEW_EXTRA") == 1;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // defaultSpacing is already set here, because BasePaneFragment.onViewCreated binds the
        // view before it calls setupRecyclerView.
        recyclerView.addItemDecoration(new SpaceItemDecoration(defaultSpacing));
        recyclerView.setAdapter(new OptionsAdapter(getContext(), callback, previewMode));
    }
}
