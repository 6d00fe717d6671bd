/*
 * Adds a "show all" line to the default binding for grouped posts, using a second view holder
 * given at construction. The text uses the main reason user and the group size from feedPost. The
 * line shows only when not collapsed and fades out once the post is liked.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.feed.adapters.vh.UnscrollableGroupedPostPageViewHolder;

public class GroupedPostPresenter extends DefaultPostPresenter {
    private UnscrollableGroupedPostPageViewHolder groupHolder;

    public GroupedPostPresenter(UnscrollableGroupedPostPageViewHolder groupHolder,
                                CurrentUserManager currentUserManager) {
        super(currentUserManager);

        this.groupHolder = groupHolder;
    }

    @Override
    void bindPost(Post post) {
        super.bindPost(post);

        CompactUser mainUser = feedPost.getPost().getCombofeed_main_reason_user();
        if (mainUser != null) {
            // The count leaves out the main user, so a group of 4 gives 3; that number also picks
            // the plural form.
            int count = feedPost.getCount() - 1;
            groupHolder.showAll.setText(getContext().getResources().getQuantityString(R
                            .plurals
                            .folder_user_also_liked_format, count, mainUser.getUsername(),
                    count));
        }

        // Set without animation on bind; setLiked animates later changes.
        animateVisibility(groupHolder.showAll, !isCollapsed, false);
    }

    @Override
    protected void setLiked(boolean liked) {
        super.setLiked(liked);

        if (feedPost != null) {
            // Skipped when no feed post is bound.
            animateVisibility(groupHolder.showAll, !liked, true);
        }
    }

    @Override
    public void unbind() {
        // Cleared before the base unbind, so the presenter keeps no reference to the group holder.
        groupHolder = null;

        super.unbind();
    }
}
