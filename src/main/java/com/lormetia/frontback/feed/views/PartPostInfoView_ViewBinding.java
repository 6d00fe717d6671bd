/*
 * Fills PartPostInfoView's annotated fields and is the class ButterKnife.bind(this) uses for that
 * view. Each child is looked up by id under the source view and cast to its field type, and the
 * caption line limit is read from resources. findRequiredViewAsType fails when an id is missing or
 * the view has another type, so the inflated layout must contain all seven ids. unbind clears the
 * view fields once; a second call throws, and maxLines keeps its value.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;

public class PartPostInfoView_ViewBinding implements Unbinder {
    private PartPostInfoView target;

    public PartPostInfoView_ViewBinding(PartPostInfoView target) {
        // The single-argument form binds against the target itself, which is how a custom view
        // binds its own inflated children.
        this(target, target);
    }

    public PartPostInfoView_ViewBinding(PartPostInfoView target, View source) {
        this.target = target;

        target.username = Utils.findRequiredViewAsType(source, R.id.name, "field 'username'", TextView.class);
        target.caption = Utils.findRequiredViewAsType(source, R.id.caption, "field 'caption'", TextView.class);
        target.taggedUsers = Utils.findRequiredViewAsType(source, R.id.tagged_users, "field 'taggedUsers'", TextView.class);
        target.mainReasonTime = Utils.findRequiredViewAsType(source, R.id.main_reason_time, "field 'mainReasonTime'", TextView.class);
        target.mainReasonText = Utils.findRequiredViewAsType(source, R.id.main_reason_text, "field 'mainReasonText'", TextView.class);
        target.mainReasonIcon = Utils.findRequiredViewAsType(source, R.id.main_reason_icon, "field 'mainReasonIcon'", ImageView.class);
        target.reasonView = Utils.findRequiredViewAsType(source, R.id.combofeed_reason, "field 'reasonView'", ReasonView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.maxLines = res.getInteger(R.integer.caption_max_lines);
    }

    @Override
    public void unbind() {
        PartPostInfoView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.username = null;
        target.caption = null;
        target.taggedUsers = null;
        target.mainReasonTime = null;
        target.mainReasonText = null;
        target.mainReasonIcon = null;
        target.reasonView = null;
    }
}
