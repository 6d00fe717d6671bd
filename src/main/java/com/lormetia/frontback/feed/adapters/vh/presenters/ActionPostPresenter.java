/*
 * Binds an action post on top of the default post binding. It shows a button labelled with the
 * post's action text, and it always shows the like button, the like count and the
 * do-not-show-anymore view.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.view.View;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public class ActionPostPresenter extends DefaultPostPresenter {
    ActionPostPresenter(CurrentUserManager currentUserManager) {
        super(currentUserManager);
    }

    @Override
    void bindPost(Post post) {
        super.bindPost(post);
        // With no action text the button becomes INVISIBLE rather than GONE, so it keeps its
        // layout space.
        if (post.getActionText() == null) {
            holder.btAction.setVisibility(View.INVISIBLE);
        } else {
            holder.btAction.setVisibility(View.VISIBLE);
            holder.btAction.setText(post.getActionText());
        }
        holder.likeButton.setVisibility(View.VISIBLE);
        setLikesVisible(true, false);
        animateVisibility(holder.doNotShowAnymore, true, false);
    }

    /**
     * Type 1 makes PostPresenterPool build this class.
     */
    @Override
    public int getViewType() {
        return 1;
    }
}
