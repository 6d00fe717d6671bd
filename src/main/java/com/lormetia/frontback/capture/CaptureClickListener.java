/*
 * Routes Android view clicks to CaptureFrontbackActivity: create binds one activity, and every
 * onClick passes that activity plus the clicked View to the static access$2700.
 */
package com.lormetia.frontback.capture;

import android.view.View;

final class CaptureClickListener implements View.OnClickListener {
  private final CaptureFrontbackActivity activity;

  private CaptureClickListener(CaptureFrontbackActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(CaptureFrontbackActivity activity) {
    return new CaptureClickListener(activity);
  }

  @Override public void onClick(View view) {
    CaptureFrontbackActivity.access$2700(activity, view);
  }
}
