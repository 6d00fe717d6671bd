/*
 * Fills ZoomPresenter's three bound view fields from the given root, and lets them be cleared
 * again later.
 */
package com.lormetia.frontback.feed.zoom;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.LoadingAnimationView;

public class ZoomPresenter_ViewBinding implements Unbinder {
  private ZoomPresenter target;

  public ZoomPresenter_ViewBinding(ZoomPresenter target, View source) {
    this.target = target;

    // The quoted name is used only in the exception raised when the id is missing or the view has
    // the wrong type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_zoom, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingAnimationView.class);
    target.closeButton = Utils.findRequiredView(source, R.id.close, "field 'closeButton'");
  }

  @Override
  public void unbind() {
    ZoomPresenter target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
    target.closeButton = null;
  }
}
