/*
 * Fills each of the six view fields of SendReactionsFragment by id from the source view and sets
 * maxLength from an integer resource. This matches the @BindView and @BindInt annotations on the
 * fragment. Each lookup fails at construction if the view is missing or has another type. unbind
 * only drops this binding's reference to the fragment, so the fragment's fields keep the views
 * they were given.
 */
package com.lormetia.frontback.reactions.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.views.AlwaysSubmittableAutoCompleteEditText;
import com.lormetia.frontback.common.views.LoadingFrameLayout;
import com.lormetia.frontback.common.views.RemovableImageView;

public class SendReactionsFragment_ViewBinding implements Unbinder {

  private SendReactionsFragment target;

  public SendReactionsFragment_ViewBinding(SendReactionsFragment target, View source) {
    this.target = target;

    target.tilReactions = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.til_reactions, "field 'tilReactions'", TextInputLayout.class);
    target.editText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_reaction, "field 'editText'", AlwaysSubmittableAutoCompleteEditText.class);
    target.takePictureButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_take_picture, "field 'takePictureButton'", ImageView.class);
    target.removableImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'removableImageView'", RemovableImageView.class);
    target.sendButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bt_send, "field 'sendButton'", FloatingActionButton.class);
    target.loadingFrameLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.v_loading, "field 'loadingFrameLayout'", LoadingFrameLayout.class);
    // The integer is resolved through the source view's context, so the value comes from that
    // context's resources.
    target.maxLength = source.getContext().getResources().getInteger(R.integer.reaction_max_length);
  }

    @Override
    public void unbind() {
        // Only the reference held here is cleared. The views already assigned to the fragment's
        // fields stay set.
        target = null;
    }
}
