/*
 * A stateless dialog listener that hands every button click to GroupActions.dismissDialog.
 * getInstance always returns the one instance created when the class loads.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListenerF implements OnClickListener {
  private static final DismissDialogListenerF INSTANCE = new DismissDialogListenerF();

  private DismissDialogListenerF() {
  }

  public static OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GroupActions.dismissDialog(dialog, which);
  }
}
