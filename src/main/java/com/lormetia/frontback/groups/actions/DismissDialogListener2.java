/*
 * A stateless dialog listener that hands every button click to GroupActions.dismissDialog.
 * getInstance always returns the one instance created when the class loads.
 */
package com.lormetia.frontback.groups.actions;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DismissDialogListener2 implements OnClickListener {
  private static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

  private DismissDialogListener2() {
  }

  public static OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    GroupActions.dismissDialog(dialog, which);
  }
}
