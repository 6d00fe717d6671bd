/*
 * Wires the views of a group details screen into a GroupDetailsActivity's fields and later clears
 * them. The constructor looks up each view by resource id under a source view, checks its type,
 * assigns it to the matching field, and finally reads one pixel dimension from resources. unbind
 * nulls the view fields and works only once per binding. The binding has to be created after the
 * activity's layout is inflated, because every lookup is required to succeed.
 */
package com.lormetia.frontback.groups;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.viewpagerindicator.CirclePageIndicator;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the activity; unbind sets it to null, which marks this binding
     * as cleared.
     */
    private GroupDetailsActivity target;

    public GroupDetailsActivity_ViewBinding(GroupDetailsActivity activity) {
        // The window's decor view is the search root, so every id is looked up across the whole
        // activity window.
        this(activity, activity.getWindow().getDecorView());
    }

    public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target, View source) {
        this.target = target;
        // Each findRequiredViewAsType call throws with the quoted field name if the id is missing
        // or the view has another type, so a layout change that drops or retypes one of these
        // views fails here at bind time rather than at first use.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ptr_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.membersRecyclerView = Utils.findRequiredViewAsType(source, R.id.ptr_recycler_view, "field 'membersRecyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.groupImages = Utils.findRequiredViewAsType(source, R.id.vpGroupImages, "field 'groupImages'", ViewPager.class);
        target.groupImagesIndicator = Utils.findRequiredViewAsType(source, R.id.vpiGroupImages, "field 'groupImagesIndicator'", CirclePageIndicator.class);
        target.groupImageBackground = Utils.findRequiredViewAsType(source, R.id.collapsing_top_view, "field 'groupImageBackground'", SimpleDraweeView.class);
        target.groupCaption = Utils.findRequiredViewAsType(source, R.id.group_caption, "field 'groupCaption'", TextView.class);
        target.groupTitle = Utils.findRequiredViewAsType(source, R.id.group_title, "field 'groupTitle'", TextView.class);
        target.groupReason = Utils.findRequiredViewAsType(source, R.id.group_reason, "field 'groupReason'", TextView.class);
        // Bound as a plain View with no type check, so any view type under this id is accepted.
        target.groupReasonLayout = Utils.findRequiredView(source, R.id.group_reason_layout, "field 'groupReasonLayout'");
        target.inviteUsers = Utils.findRequiredViewAsType(source, R.id.invite_users, "field 'inviteUsers'", FloatingActionButton.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.groupDetailLayout = Utils.findRequiredView(source, R.id.group_detail_layout, "field 'groupDetailLayout'");
        target.postsRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_recycler_view, "field 'postsRecyclerView'", RecyclerView.class);
        target.acceptButton = Utils.findRequiredViewAsType(source, R.id.button_accept, "field 'acceptButton'", Button.class);
        target.declineButton = Utils.findRequiredViewAsType(source, R.id.button_decline, "field 'declineButton'", Button.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.button_action, "field 'actionButton'", Button.class);
        target.groupInvitations = Utils.findRequiredView(source, R.id.group_invitations, "field 'groupInvitations'");
        target.invitedBy = Utils.findRequiredViewAsType(source, R.id.invited_by, "field 'invitedBy'", TextView.class);
        // Not a view but a dimension resource converted to whole pixels for the screen density;
        // unbind leaves it set because it holds no reference to the view hierarchy.
        target.groupImagePublicSize = source.getContext().getResources().getDimensionPixelSize(R.dimen.group_image_public_size);
    }

  @Override
  public void unbind() {
    GroupDetailsActivity target = this.target;
    // A second unbind throws instead of silently passing, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Dropping the view references lets the old hierarchy be collected; code that reads these
    // fields after unbind gets null.
    target.swipeRefreshLayout = null;
    target.membersRecyclerView = null;
    target.toolbar = null;
    target.groupImages = null;
    target.groupImagesIndicator = null;
    target.groupImageBackground = null;
    target.groupCaption = null;
    target.groupTitle = null;
    target.groupReason = null;
    target.groupReasonLayout = null;
    target.inviteUsers = null;
    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.groupDetailLayout = null;
    target.postsRecyclerView = null;
    target.acceptButton = null;
    target.declineButton = null;
    target.actionButton = null;
    target.groupInvitations = null;
    target.invitedBy = null;
  }
}
