/*
 * ButterKnife binding that assigns StackPostsView's three image fields from views found by id. It
 * clears them again on unbind. The single-argument constructor looks views up inside the target
 * itself, matching how the view inflates its layout into itself.
 */
package com.lormetia.frontback.notifications.views;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;


import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StackPostsView_ViewBinding implements Unbinder {
    private StackPostsView target;

    public StackPostsView_ViewBinding(StackPostsView target) {
        this(target, target);
    }

    public StackPostsView_ViewBinding(StackPostsView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a SimpleDraweeView. The quoted field name
        // is used in that error message.
        target.firstView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_first_view, "field 'firstView'", SimpleDraweeView.class);
        target.secondView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_second_view, "field 'secondView'", SimpleDraweeView.class);
        target.thirdView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_third_view, "field 'thirdView'", SimpleDraweeView.class);
    }

    @CallSuper
    @Override public void unbind() {
        StackPostsView target = this.target;
        // unbind works only once, because target is cleared before the fields; a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.firstView = null;
        target.secondView = null;
        target.thirdView = null;
    }
}
