/*
 * Fills ReactionButton's three child fields by id under the source view. It fails if any view is
 * missing or, for the image and the badge, has another type; the marker is taken as a plain View.
 * unbind clears the fields once and throws if called again.
 */
package com.lormetia.frontback.feed.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class ReactionButton_ViewBinding implements Unbinder {
    private ReactionButton target;

    public ReactionButton_ViewBinding(ReactionButton target) {
        this(target, target);
    }

    public ReactionButton_ViewBinding(ReactionButton target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'image'", ImageView.class);
        target.badgeView = Utils.findRequiredViewAsType(source, R.id.badgeView, "field 'badgeView'", TextView.class);
        target.lastReactionView = Utils.findRequiredView(source, R.id.v_last_reaction, "field 'lastReactionView'");
    }

    @Override
    public void unbind() {
        ReactionButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields makes a second call fail at the check above.
        this.target = null;

        target.image = null;
        target.badgeView = null;
        target.lastReactionView = null;
    }
}
