/*
 * A stateless dialog listener that hands every button click to GroupActions.dismissDialog.
 * getInstance always returns the one instance created when the class loads.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListenerD implements OnClickListener {
  private static final DismissDialogListenerD INSTANCE = new DismissDialogListenerD();

  private DismissDialogListenerD() {
  }

  public static OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GroupActions.dismissDialog(dialog, which);
  }
}
