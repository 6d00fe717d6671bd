/*
 * The binding ButterKnife uses for LoadingFrameLayout. It fills the two child view fields by id,
 * with a required type check, and resolves the background colour and the short animation duration
 * from resources. Lookups go through the source view, and resources come from that view's context.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class LoadingFrameLayout_ViewBinding implements Unbinder {
  private LoadingFrameLayout target;

  public LoadingFrameLayout_ViewBinding(LoadingFrameLayout target) {
    // With one argument, the target view itself is the source that ids are looked up in.
    this(target, target);
  }

  public LoadingFrameLayout_ViewBinding(LoadingFrameLayout target, View source) {
    this.target = target;

    target.loadingAnimationView = Utils.findRequiredViewAsType(source, R.id.loading_animated_view, "field 'loadingAnimationView'", LoadingAnimationView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.color = ContextCompat.getColor(context, R.color.white_90_opacity);
    target.duration = res.getInteger(android.R.integer.config_shortAnimTime);
  }

  @Override
  public void unbind() {
    // Unbinding only drops the reference to the target; the bound fields keep their values, and a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
