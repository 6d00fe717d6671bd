/*
 * ButterKnife binding used by ButterKnife.bind. After the superclass binding runs, it looks up the
 * camera view by id in the given root and assigns it to the activity's cameraSingleView. The
 * single-argument constructor uses the window's decor view as that root.
 */
package com.lormetia.frontback.reactions;

import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.lormetia.frontback.reactions.views.CameraSingleViewImpl;

public class CaptureImageActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private CaptureImageActivity target;

  public CaptureImageActivity_ViewBinding(CaptureImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CaptureImageActivity_ViewBinding(CaptureImageActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type.
    target.cameraSingleView = Utils.findRequiredViewAsType(source, R.id.cv_camera_view, "field 'cameraSingleView'", CameraSingleViewImpl.class);
  }
}
