/*
 * Assigns the holder's label and live preview fields from the views with matching ids under the
 * source view, and sets them to null on unbind. Either id missing makes the constructor fail.
 * After the first unbind, target is null, so any further call throws.
 */
package com.lormetia.frontback.capture.toolbox.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.capture.gl.FilterPreview;

public class LivePresetsViewHolder_ViewBinding implements Unbinder {
  private LivePresetsViewHolder target;

  public LivePresetsViewHolder_ViewBinding(LivePresetsViewHolder target, View source) {
    this.target = target;

    target.textView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.imageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", FilterPreview.class);
  }

  @Override
  public void unbind() {
    LivePresetsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.imageView = null;
  }
}
