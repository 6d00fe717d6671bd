/*
 * Binds the confirm callback of a StickerTextDialog to one fixed TextSticker captured at creation.
 * The listener holds no other state, so each sticker needs its own instance.
 */
package com.lormetia.frontback.capture.views;

import com.lormetia.frontback.capture.toolbox.StickerTextDialog;

/**
 * Text-confirm handler. The entered text goes with the held com.xiaopo.flying.sticker.TextSticker to
 * CustomStickerView.access$2100.
 */
final class StickerSelectionListener implements StickerTextDialog.TextConfirmListener {

    private final com.xiaopo.flying.sticker.TextSticker view;

    private StickerSelectionListener(com.xiaopo.flying.sticker.TextSticker view) {
        this.view = view;
    }

    public static StickerTextDialog.TextConfirmListener create(com.xiaopo.flying.sticker.TextSticker view) {
        return new StickerSelectionListener(view);
    }

    @Override
    public void onTextEntered(String text) {
        CustomStickerView.access$2100(view, text);
    }
}
