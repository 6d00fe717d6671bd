/*
 * Binds the two views AddFriendsActivity needs after the superclass binds the toolbar views; a
 * lookup fails with an error naming the field if its view is missing.
 */
package com.lormetia.frontback.friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class AddFriendsActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    private AddFriendsActivity target;

    public AddFriendsActivity_ViewBinding(AddFriendsActivity target) {
        // With no source view given, views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddFriendsActivity_ViewBinding(AddFriendsActivity target, View source) {
        super(target, source);
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.followAll = Utils.findRequiredView(source, R.id.follow_all, "field 'followAll'");
    }
}
