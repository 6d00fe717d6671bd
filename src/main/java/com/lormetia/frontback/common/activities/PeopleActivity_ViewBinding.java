/*
 * Binds PeopleActivity's views: the toolbar through the superclass binding, then the RecyclerView
 * with id recyclerview as a required view, so a layout without it fails when binding; the
 * one-argument constructor searches the window's decor view.
 */
package com.lormetia.frontback.common.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;

public class PeopleActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private PeopleActivity target;

    public PeopleActivity_ViewBinding(PeopleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PeopleActivity_ViewBinding(PeopleActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }
}
