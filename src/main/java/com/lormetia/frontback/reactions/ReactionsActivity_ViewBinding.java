package com.lormetia.frontback.reactions;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.lormetia.frontback.reactions.views.ReactionHeaderView;

/**
 * ButterKnife binding for ReactionsActivity. After the superclass binding runs, it finds the
 * reactions RecyclerView and the header view in the given root and copies three resource values
 * into the activity. The single-argument constructor uses the window's decor view as that root.
 */
public class ReactionsActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ReactionsActivity target;

  public ReactionsActivity_ViewBinding(ReactionsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReactionsActivity_ViewBinding(ReactionsActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.reactions_rv, "field 'recyclerView'", RecyclerView.class);
    target.reactionHeaderView = Utils.findRequiredViewAsType(source, R.id.reaction_header, "field 'reactionHeaderView'", ReactionHeaderView.class);

    // Resources come from the source view's context. getDimensionPixelSize turns both dimensions
    // into whole pixels, and animTime is the platform's long animation duration in milliseconds.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.defaultSpacing = res.getDimensionPixelSize(R.dimen.item_default_spacing);
    target.elevation = res.getDimensionPixelSize(R.dimen.top_bar_elevation);
    target.animTime = res.getInteger(android.R.integer.config_longAnimTime);
  }
}
