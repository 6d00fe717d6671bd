/*
 * Receives each value from the editor change stream that AdjustmentsPaneFragment subscribes to,
 * and passes that editor's adjustments to the fragment's adapter.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import com.lormetia.frontback.capture.views.editor.ImageEditorView;

import rx.functions.Action1;

final class AdjustmentsSubscriber implements Action1 {
    private final AdjustmentsPaneFragment fragment;

    private AdjustmentsSubscriber(AdjustmentsPaneFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(AdjustmentsPaneFragment fragment) {
        return new AdjustmentsSubscriber(fragment);
    }

    @Override public void call(Object arg) {
        // The raw Action1 hands over an Object, so the cast assumes the stream emits
        // ImageEditorView. The adapter is set because setupRecyclerView runs before onResume
        // subscribes.
        fragment.adapter.setAdjustments(((ImageEditorView) arg).getAdjustments());
    }
}
