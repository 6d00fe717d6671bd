/*
 * Shows an alert dialog for entering sticker text, with OK and Cancel buttons and an inflated
 * EditText as its content, optionally prefilled. OK hands the typed text to a TextConfirmListener
 * through TextConfirmClickListener, and Cancel only closes the dialog.
 */
package com.lormetia.frontback.capture.toolbox;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.lormetia.frontback.R;

public class StickerTextDialog {

  public static void show(Context context, String initialText, TextConfirmListener listener) {
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(R.string.stickers_add_text_title)
        .setPositiveButton(R.string.ok, TextConfirmClickListener.create(listener))
        .setNegativeButton(R.string.cancel, null)
        .create();

    // Inflated with the dialog's own context and no parent. The OK listener later finds this field
    // by R.id.et_sticker inside the dialog, so the layout must carry that id.
    EditText editText =
        (EditText) LayoutInflater.from(dialog.getContext())
            .inflate(R.layout.dialog_stickers_text, null);
    if (initialText != null) {
      editText.append(initialText);
    }
    dialog.setView(editText);

    // Fire it!
    dialog.show();
  }


  @FunctionalInterface
  public interface TextConfirmListener {
    void onTextEntered(String text);
  }
}
