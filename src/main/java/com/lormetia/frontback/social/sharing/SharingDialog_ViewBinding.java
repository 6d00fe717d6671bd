/*
 * Finds the dialog's list, title and progress views and assigns them to its fields. unbind clears
 * those fields and drops the target.
 */
package com.lormetia.frontback.social.sharing;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.LoadingAnimationView;

/**
 * Butterknife binding for SharingDialog.
 */
public class SharingDialog_ViewBinding implements Unbinder {
  private SharingDialog target;

  public SharingDialog_ViewBinding(SharingDialog target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LoadingAnimationView.class);
  }

  @Override
  public void unbind() {
    SharingDialog target = this.target;
    // Calling unbind a second time throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.progressBar = null;
  }
}
