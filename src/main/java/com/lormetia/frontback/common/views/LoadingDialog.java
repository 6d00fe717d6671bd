/*
 * Shows a non-cancelable dialog holding only a loading animation on a transparent background, and
 * offers it as an Observable whose subscriptions keep it on screen.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import rx.Observable;

public class LoadingDialog extends android.support.v7.app.AlertDialog {

  private static final Drawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);

  public LoadingDialog(Context context) {
    super(context);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The view and background are set before super.onCreate, which builds the dialog content from
    // the view set here.
    setView(new LoadingAnimationView(getContext()));
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(transparentBackground);
    }
    setCancelable(false);
    super.onCreate(savedInstanceState);
  }

  public Observable<LoadingDialog> showObservable() {
    // Each call creates its own subscriber list, so only subscriptions made through the same
    // Observable share the dialog's visibility count.
    return Observable.create(new LoadingDialogOnSubscribe(this));
  }

  @Override
  public void dismiss() {
    try {
      super.dismiss();
    } catch (IllegalArgumentException ex) {
      // Ignored
    }
  }
}
