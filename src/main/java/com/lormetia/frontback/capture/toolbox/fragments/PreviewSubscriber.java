/*
 * Receives each value from the editor change stream that PreviewPaneFragment subscribes to, and
 * hands it to the fragment's bindPreview.
 */
package com.lormetia.frontback.capture.toolbox.fragments;

import com.lormetia.frontback.capture.views.editor.ImageEditorView;

import rx.functions.Action1;

final class PreviewSubscriber implements Action1 {
    private final PreviewPaneFragment fragment;

    private PreviewSubscriber(PreviewPaneFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(PreviewPaneFragment fragment) {
        return new PreviewSubscriber(fragment);
    }

    @Override public void call(Object arg) {
        // The raw Action1 passes an Object, so the cast relies on the stream emitting
        // ImageEditorView instances.
        fragment.bindPreview((ImageEditorView) arg);
    }
}
