/*
 * Attaches the four CheckableUserViewHolder views by id, and unbind detaches them. The constructor
 * writes straight into the holder's package-visible fields, so field names here must match the
 * holder.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CheckableUserViewHolder_ViewBinding implements Unbinder {
    private CheckableUserViewHolder target;

    public CheckableUserViewHolder_ViewBinding(CheckableUserViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes ButterKnife throw
        // with the quoted field name.
        target.userNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView, "field 'userNameTextView'", TextView.class);
        target.secondaryTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_secondary, "field 'secondaryTextView'", TextView.class);
        target.profileImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imageView, "field 'profileImage'", SimpleDraweeView.class);
        target.checkbox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        CheckableUserViewHolder target = this.target;
        // A second unbind throws, since the target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userNameTextView = null;
        target.secondaryTextView = null;
        target.profileImage = null;
        target.checkbox = null;
    }
}
