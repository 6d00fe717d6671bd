package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.capture.toolbox.StickerTextDialog;

/**
 * Text-confirm handler. The entered text goes with the held com.j.a.a.k to
 * CustomStickerView.access$2100.
 */
final class StickerSelectionListener implements StickerTextDialog.TextConfirmListener {

    private final com.j.a.a.k view;

    private StickerSelectionListener(com.j.a.a.k view) {
        this.view = view;
    }

    public static StickerTextDialog.TextConfirmListener create(com.j.a.a.k view) {
        return new StickerSelectionListener(view);
    }

    @Override
    public void onTextEntered(String text) {
        CustomStickerView.access$2100(view, text);
    }
}
