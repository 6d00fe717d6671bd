/*
 * Binds TopTabBarView's three child views and its animation duration by looking them up in a
 * source view, and clears the image and title fields again on unbind.
 */
package com.lormetia.frontback.navigation.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TopTabBarView_ViewBinding implements Unbinder {

    private TopTabBarView target;

    public TopTabBarView_ViewBinding(TopTabBarView target) {
        // With one argument, the target view is also the view searched for children.
        this(target, target);
    }

    public TopTabBarView_ViewBinding(TopTabBarView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, with the quoted field name in its message, if the id is
        // missing or the view has a different type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.topBarImageView, "field 'imageView'", SimpleDraweeView.class);
        target.barTitle = Utils.findRequiredViewAsType(source, R.id.groupTitle, "field 'barTitle'", TextView.class);
        target.topBarInnerLayout =
                Utils.findRequiredViewAsType(source, R.id.topBarInnerLayout, "field 'topBarInnerLayout'", LinearLayout.class);

        Resources res = source.getContext().getResources();
        // Read from resources at bind time, so animTime is only set once binding has happened.
        target.animTime = res.getInteger(android.R.integer.config_longAnimTime);
    }

  @Override
  public void unbind() {
    TopTabBarView target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.barTitle = null;
  }
}
