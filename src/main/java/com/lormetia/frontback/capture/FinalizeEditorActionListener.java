/*
 * Shared, stateless editor-action listener: each keyboard action on a TextView goes to the static
 * access$2300, and its boolean is returned, which Android reads as whether the action was
 * consumed.
 */
package com.lormetia.frontback.capture;

import android.view.KeyEvent;
import android.widget.TextView;

final class FinalizeEditorActionListener implements TextView.OnEditorActionListener {
  private static final FinalizeEditorActionListener INSTANCE = new FinalizeEditorActionListener();

  private FinalizeEditorActionListener() {
  }

  public static TextView.OnEditorActionListener getInstance() {
    return INSTANCE;
  }

  @Override public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    return FinalizeFrontbackActivity.access$2300(textView, i, keyEvent);
  }
}
