/*
 * Adapts a TextConfirmListener to a dialog button click by reading the R.id.et_sticker field of
 * the clicked dialog.
 */
package com.lormetia.frontback.capture.toolbox;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lormetia.frontback.R;

final class TextConfirmClickListener implements DialogInterface.OnClickListener {

  private final StickerTextDialog.TextConfirmListener callback;

  private TextConfirmClickListener(StickerTextDialog.TextConfirmListener callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(
      StickerTextDialog.TextConfirmListener callback) {
    return new TextConfirmClickListener(callback);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The cast assumes the DialogInterface is a Dialog, as the AlertDialog from StickerTextDialog
    // is. String.valueOf turns the CharSequence into a String.
    callback.onTextEntered(String.valueOf(((TextView) ((Dialog) dialog).findViewById(R.id.et_sticker))
        .getText()));
  }
}
