/*
 * Binds CameraPreview's views and resources. The constructor looks up each view by id in the
 * source view and assigns it to the target's fields, then reads two dimensions and one integer
 * from the resources. unbind nulls the view fields and may run only once.
 */
package com.lormetia.frontback.capture.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.CameraRenderer;

public class CameraPreview_ViewBinding implements Unbinder {
  private CameraPreview target;

  public CameraPreview_ViewBinding(CameraPreview target) {
    // With a single argument, the target itself is the view tree that is searched.
    this(target, target);
  }

  public CameraPreview_ViewBinding(CameraPreview target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the inflated layout or the
    // view has another type.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.camera_textureview, "field 'textureView'", CameraRenderer.class);
    target.timerButton = Utils.findRequiredViewAsType(source, R.id.button_timer, "field 'timerButton'", TimerButton.class);
    target.flashButton = Utils.findRequiredViewAsType(source, R.id.button_flash, "field 'flashButton'", ImageView.class);
    target.lockButton = Utils.findRequiredViewAsType(source, R.id.button_lock, "field 'lockButton'", ImageView.class);
    target.focusView = Utils.findRequiredViewAsType(source, R.id.focus_view, "field 'focusView'", FocusView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvTiming = Utils.findRequiredViewAsType(source, R.id.tv_timing, "field 'tvTiming'", TextView.class);

    Resources res = source.getContext().getResources();
    // getDimensionPixelSize converts each dimension to whole pixels.
    target.statusBarHeight = res.getDimensionPixelSize(R.dimen.margin_status_bar_height);
    target.dragPanelHeight = res.getDimensionPixelSize(R.dimen.drag_panel_height);
    target.shortAnimTime = res.getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    CameraPreview target = this.target;
    // A second unbind call fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are cleared; the primitive resource fields keep their values.
    target.textureView = null;
    target.timerButton = null;
    target.flashButton = null;
    target.lockButton = null;
    target.focusView = null;
    target.seekBar = null;
    target.tvTiming = null;
  }
}
