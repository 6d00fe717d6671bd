/*
 * Binds a regular feed post: follow button, reaction badge, likes, post info and seen marker.
 * Their visibility depends on whether the presenter is collapsed and whether the post is in a
 * private feed. The reaction and follow buttons are hidden by sliding them off by their own width
 * instead of changing their visibility. That needs a laid-out view, so onLayoutChange applies both
 * slides again.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public class DefaultPostPresenter extends PostPresenter {
    /**
     * These are shared by all instances; the decelerate curve slides the reaction button in and
     * the accelerate curve slides it out.
     */
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final Interpolator accelerateInterpolator = new AccelerateInterpolator();

    DefaultPostPresenter(CurrentUserManager currentUserManager) {
        super(currentUserManager);
    }

    @Override
    void bindPost(Post post) {
        CompactUser compactUser = post.getUser();
        // A missing user counts as not followed.
        holder.followUserButton.setUser(post.getUser_id(), compactUser != null && compactUser
                .is_following());

        setFollowVisible(!isCollapsed, false);
        setReactionBadge(post.getReactionsCount());
        setLikesCount(post.getLikes_count());
        setLikesVisible(!isCollapsed, false);

        holder.postInfoView.bindPost(post, isFromComboFeed());
        setPostInfoVisible(!isCollapsed, false);

        updateSeenView(post.getLast_seen() == 0 && !isCollapsed);

        // Reactions are enabled only when the count has grown since the last check: 5 against 3
        // enables them, 3 against 3 does not.
        setReactionEnabled(post.getReactionsCount() > post.getLast_reactions());

        if (post.isInPrivateFeed()) {
            setReactionVisible(false, false);
        }

        if (holder.nsfwView != null) {
            holder.nsfwView.setVisibility(View.GONE);
        }

        // In a public feed this second setLikesVisible call replaces the one above with the result
        // of isLikeable().
        if (post.isInPrivateFeed()) {
            holder.placeHolderImageView.setVisibility(View.VISIBLE);
        } else {
            setLikesVisible(isLikeable(), false);
            holder.likeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void setReactionVisible(boolean visible, boolean animate) {
        // The base class is always told visible, with no animation; hiding happens here by
        // translation.
        super.setReactionVisible(true, false);
        // Cancelling first stops a running slide from overwriting the position set below.
        holder.reactionButton.animate().cancel();
        // Before layout the width is unknown, so nothing moves until onLayoutChange calls this
        // again.
        if (ViewCompat.isLaidOut(holder.reactionButton)) {
            if (!animate) {
                // Hidden means shifted right by the full width, for example 120 px for a 120 px
                // wide button.
                holder.reactionButton.setTranslationX(visible ? 0 : holder.reactionButton
                        .getWidth());
            } else {
                holder.reactionButton.animate().setInterpolator(visible ? decelerateInterpolator :
                        accelerateInterpolator).translationX(visible ? 0 : holder.reactionButton
                        .getWidth());
            }
        }
    }

    @Override
    void setFollowVisible(boolean visible, boolean animate) {
        super.setFollowVisible(true, false);
        holder.followUserButton.animate().cancel();
        if (ViewCompat.isLaidOut(holder.followUserButton)) {
            if (!animate) {
                // The follow button slides out to the left, hence the negative width.
                holder.followUserButton.setTranslationX(visible ? 0 : -holder
                        .followUserButton.getWidth());
            } else {
                holder.followUserButton.animate().translationX(visible ? 0 : -holder
                        .followUserButton.getWidth());
            }
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int
            oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The reaction button stays hidden when collapsed, when no post is bound, or in a private
        // feed.
        setFollowVisible(!isCollapsed, false);
        setReactionVisible(!isCollapsed && currentPost != null && !currentPost.isInPrivateFeed(), false);
        super.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
