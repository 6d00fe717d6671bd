/*
 * Looks up the upload row's six views by id, failing with the field name if any is missing or has
 * the wrong type. It also reads the platform long animation time from the row's resources into
 * animationTime. Unbinding only drops the target reference; the view fields stay set on the
 * holder.
 */
package com.lormetia.frontback.notifications;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UploadViewHolder_ViewBinding implements Unbinder {
  private UploadViewHolder target;

  public UploadViewHolder_ViewBinding(UploadViewHolder target, View source) {
    this.target = target;

    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'image'", SimpleDraweeView.class);
    target.error = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'error'", TextView.class);
    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'text'", TextView.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.retry = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'retry'", ImageView.class);
    target.cancel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'cancel'", ImageView.class);

    Context context = source.getContext();
    // The holder doubles this value for the duration of each turn of its retry spin.
    target.animationTime = context.getResources().getInteger(android.R.integer.config_longAnimTime);
  }

    @Override
    public void unbind() {
        target = null;
    }
}
