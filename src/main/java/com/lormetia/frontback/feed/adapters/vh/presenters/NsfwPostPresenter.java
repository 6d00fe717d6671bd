/*
 * Binds a post flagged NSFW by showing an overlay and hiding the caption, combo reason, likes,
 * reactions and seen marker. The overrides force the likes, reaction, follow and seen views hidden
 * whatever a caller asks for, and pass only the animate flag through.
 */
package com.lormetia.frontback.feed.adapters.vh.presenters;

import android.view.View;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.CurrentUserManager;

public class NsfwPostPresenter extends PostPresenter {
    NsfwPostPresenter(CurrentUserManager currentUserManager) {
        super(currentUserManager);
    }

    @Override
    void bindPost(Post post) {
        // The overlay stub is inflated on first use; later binds show the inflated view again.
        if (holder.nsfwStub != null && holder.nsfwView == null) {
            holder.showNsfwOverlay();
        } else if (holder.nsfwView != null) {
            holder.nsfwView.setVisibility(View.VISIBLE);
        }
        holder.postInfoView.setCaptionVisibility(false);
        holder.postInfoView.setComboReasonVisibility(false);
        setLikesVisible(false, false);
        setReactionVisible(false, false);
        setSeenVisible(false, false);
    }

    @Override
    void setLikesVisible(boolean visible, boolean animate) {
        // Any request to show likes is turned into hide.
        super.setLikesVisible(false, animate);
    }

    @Override
    void setReactionVisible(boolean visible, boolean animate) {
        super.setReactionVisible(false, animate);
    }

    @Override
    void setFollowVisible(boolean visible, boolean animate) {
        super.setFollowVisible(false, animate);
    }

    @Override
    void setSeenVisible(boolean visible, boolean animate) {
        super.setSeenVisible(false, animate);
    }

    @Override
    boolean isHeartAnimated() {
        return true;
    }

    @Override
    public int getViewType() {
        // Type 2 makes PostPresenterPool build this class.
        return 2;
    }
}
