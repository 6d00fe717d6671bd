package com.lormetia.frontback.feed.adapters.listeners;

import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.feed.views.LikePostButton;

/**
 * Receives the like button itself so the handler can update its state directly.
 */
public interface PostLikeListener {
    /**
     * position is the holder's getAdapterPosition() value at the time of the tap.
     */
    void onLikeClick(int position, LikePostButton likeButton, Post post);
}
