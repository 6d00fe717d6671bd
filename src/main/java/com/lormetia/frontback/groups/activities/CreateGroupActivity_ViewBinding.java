/*
 * Binds CreateGroupActivity's views and resource values from a view tree, after the toolbar base
 * binding. The one-argument constructor uses the window's decor view. The top view, search field
 * and root view are required, and Butter Knife throws if any id is missing or the wrong type. The
 * image size and the animation duration are then read from the resources of the view's context, so
 * they are set before onCreate's later code uses them.
 */
package com.lormetia.frontback.groups.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.lormetia.frontback.groups.views.GroupCreationTopView;

public class CreateGroupActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private CreateGroupActivity target;

  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupActivity_ViewBinding(CreateGroupActivity target, View view) {
    super(target, view);
    this.target = target;

    target.groupCreationTopView =
        butterknife.internal.Utils.findRequiredViewAsType(view, R.id.group_creation_top_view, "field 'groupCreationTopView'", GroupCreationTopView.class);
    target.searchMember = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.search_member, "field 'searchMember'", SearchView.class);
    target.rootView = butterknife.internal.Utils.findRequiredView(view, R.id.rootView, "field 'rootView'");
    Context context = view.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the current display
    // density.
    target.groupImagePublicSize =
        res.getDimensionPixelSize(R.dimen.group_image_public_size);
    // The platform medium animation time becomes the duration of the root-view slide.
    target.animationDuration = res.getInteger(android.R.integer.config_mediumAnimTime);
  }
}
