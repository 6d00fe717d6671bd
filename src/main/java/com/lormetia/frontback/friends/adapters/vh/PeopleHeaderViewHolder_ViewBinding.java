/*
 * Attaches the single header TextView of PeopleHeaderViewHolder by id, and unbind detaches it
 * again.
 */
package com.lormetia.frontback.friends.adapters.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lormetia.frontback.R;

public class PeopleHeaderViewHolder_ViewBinding implements Unbinder {
    private PeopleHeaderViewHolder target;

    public PeopleHeaderViewHolder_ViewBinding(PeopleHeaderViewHolder target, View source) {
        this.target = target;

        target.headerText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_list_section_header_text, "field 'headerText'", TextView.class);
    }

    @Override
    public void unbind() {
        PeopleHeaderViewHolder target = this.target;
        // Throws if unbind has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerText = null;
    }
}
