/*
 * The base for the toolbox panes. onAttach requires the host to implement Callback, onCreate reads
 * the pane position from the arguments, and onCreateView inflates the top or bottom layout from
 * that position. onViewCreated then binds the RecyclerView, pads its bottom for the navigation bar
 * in the top layout, and hands it to the subclass's setupRecyclerView. Instances must get their
 * arguments from createArgs, or a variant that builds on it, before onCreate runs.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.toolbox.FilterPreset;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.ScreenUtils;

public abstract class BasePaneFragment extends Fragment {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    protected Callback callback;
    private int position;

    /**
     * onCreate reads this key back. A Bundle without the key yields 0, which selects the bottom
     * layout.
     */
    static Bundle createArgs(int position) {
        Bundle args = new Bundle();
        args.putInt("IS_FOR_POSITION_EXTRA", position);
        return args;
    }

    /**
     * The contract the host activity must meet; panes send option and preset selections through it
     * and fetch the active preview, which callers treat as possibly null.
     */
    public interface Callback {
        void onFilterOptionSelected(int position);

        boolean hasFilterOption(int position);

        void onEditOptionSelected(int position);

        boolean isEditOptionEnabled(int position);

        void onFilterPresetSelected(FilterPreset preset);

        <T extends View & ImageEditorView> T getActivePreview();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so that callback is never null in later lifecycle methods.
        if (context instanceof Callback) {
            callback = (Callback) context;
        } else {
            throw new IllegalStateException(getClass().getSimpleName() + " cannot be used in an activity ("
                    + context.getClass().getSimpleName() + ") which doesn't implement BasePaneFragment.Callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("IS_FOR_POSITION_EXTRA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A position of 1 selects the top layout; any other value, 0 included, selects the bottom
        // one.
        return inflater.inflate(position == 1 ? R.layout.fragment_pane_top : R.layout.fragment_pane_bottom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the padding step and setupRecyclerView both read
        // recyclerView.
        ButterKnife.bind(this, view);
        if (position == 1) {
            // Keep the list clear of the navigation bar
            recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom() + ScreenUtils.getVisibleNavigationBarHeight(getContext()));
        }
        // Subclasses see the padded view here, and subclass onViewCreated overrides run after this
        // whole method.
        setupRecyclerView(recyclerView);
    }

    protected abstract void setupRecyclerView(RecyclerView recyclerView);
}
