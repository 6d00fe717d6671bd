/*
 * Fills the ButterKnife-annotated fields of BrowseContentView: two child views looked up in a
 * source view, plus a dimension and an integer read from resources. unbind clears only the view
 * references, and a second call throws.
 */
package com.lormetia.frontback.login.views;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class BrowseContentView_ViewBinding implements Unbinder {
    private BrowseContentView target;

    public BrowseContentView_ViewBinding(BrowseContentView target) {
        // Uses the view itself as the source, which is how BrowseContentView's
        // ButterKnife.bind(this) looks up its children.
        this(target, target);
    }

    public BrowseContentView_ViewBinding(BrowseContentView target, View source) {
        this.target = target;

        // The field description string is used only in the error that findRequiredView reports
        // when the id is missing from the inflated layout.
        target.browseContentArrow = Utils.findRequiredViewAsType(source, R.id.browse_content_arrow, "field 'browseContentArrow'", ImageView.class);
        target.rootView = Utils.findRequiredView(source, R.id.browse_content_group, "field 'rootView'");

        Resources res = source.getContext().getResources();

        // getDimension returns a float in pixels, which is why animationDistance is a float.
        // animationTime takes the platform's long animation duration.
        target.animationDistance = res.getDimension(R.dimen.browse_content_animation_distance);
        target.animationTime = res.getInteger(android.R.integer.config_longAnimTime);
    }

    @Override
    public void unbind() {
        BrowseContentView target = this.target;
        // Setting target to null marks the binding as cleared, so calling unbind twice throws.
        // animationDistance and animationTime stay set because they hold no view references.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.browseContentArrow = null;
            target.rootView = null;
        }
    }
}
