/*
 * Binds a group into a badge cell: it sets the cell's width as a percentage of its parent, shows
 * an unseen-post count badge, and forwards taps to the shared group action listener.
 */
package com.lormetia.frontback.groups.adapters.vh;

import android.support.percent.PercentFrameLayout;
import android.view.View;

import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.utils.CountFormatter;

public class GroupBadgeViewHolder extends BaseGroupViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Read only in bindGroup, so setPercentWeight must be called before a bind to take effect.
     */
    private boolean weighted;
    private float weight;


    public GroupBadgeViewHolder(View itemView, boolean isUser, GroupActionListener listener) {
        super(itemView, listener);
        // Long press is wired only for holders created with isUser true.
        if (isUser) {
            itemView.setOnLongClickListener(this);
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindGroup(Group group) {
        super.bindGroup(group);
        if (rootView.getLayoutParams() instanceof PercentFrameLayout.LayoutParams) {
            PercentFrameLayout.LayoutParams layoutParams = (PercentFrameLayout.LayoutParams)rootView.getLayoutParams();
            // A weighted cell with weight 0.5 takes half the parent width, and an unweighted cell
            // always takes the full width, 1.0.
            layoutParams.getPercentLayoutInfo().widthPercent = weighted? weight : 1.0f;
            rootView.setLayoutParams(layoutParams);
        }

        Integer unseenPosts = group.getUnseen_posts_count();

        if (badgeView != null) {
            // The badge is shown first so that a recycled view hidden for an earlier group
            // reappears; a null, zero or negative count then hides it again.
            badgeView.setVisibility(View.VISIBLE);
            if (unseenPosts != null && unseenPosts > 0) {
                badgeView.setText(CountFormatter.formatLargeCount(unseenPosts));
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    public void setPercentWeight(boolean weighted, float weight) {
        this.weighted = weighted;
        this.weight = weight;
    }

    @Override
    public void onClick(View v) {
        listener.onGroupClick(group);
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onGroupLongClick(group);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void bindItem(Object item) {
        this.bindGroup((Group)item);
    }
}
