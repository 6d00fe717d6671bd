/*
 * Shows the image adjustments as a vertical list with sticky headers and keeps that list in step
 * with the active editor preview. The fields are injected in onCreate, so the analytics object is
 * already set when the base class's onViewCreated calls setupRecyclerView to build the adapter.
 * Between onResume and onPause the pane listens to the editor's change stream on the main thread.
 * On each change, AdjustmentsSubscriber passes the editor's adjustments to the adapter.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.capture.toolbox.adapters.AdjustmentsAdapter;
import com.lormetia.frontback.capture.views.editor.ImageEditorView;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.inject.Injector;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AdjustmentsPaneFragment extends BasePaneFragment {
    AdjustmentsAdapter adapter;
    Analytics analytics;

    private Subscription subscription;

    public static BasePaneFragment newInstance(int position) {
        BasePaneFragment fragment = new AdjustmentsPaneFragment();
        fragment.setArguments(createArgs(position));
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getActivityComponent().inject(this);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super has bound the view, added any navigation bar padding and built the
        // adapter. Only the top padding is cleared; left, right and the possibly enlarged bottom
        // padding are kept.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), 0,
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The field stays package-private because AdjustmentsSubscriber writes the editor's
        // adjustments into it on every change.
        adapter = new AdjustmentsAdapter(getContext(), analytics, callback);
        recyclerView.addItemDecoration(new com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration(adapter));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        final ImageEditorView editor = callback.getActivePreview();
        // With no active preview nothing is subscribed, and the list keeps whatever adjustments it
        // last received.
        if (editor != null) {
            subscription = editor.observeChanges().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AdjustmentsSubscriber.create(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field stays null if no editor existed at any resume, so the null check keeps onPause
        // from throwing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
