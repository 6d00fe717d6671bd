/*
 * Links a post to a position in one feed, identified by the feed type name and the feed
 * identifier. It holds the ordering value, the id that the next page request starts from, and a
 * folder id that groups consecutive posts. The StorIO resolvers persist everything except post and
 * count, which callers fill in after reading. getFolderId decides whether a new entry joins the
 * previous entry's folder or starts its own.
 */
package com.lormetia.frontback.common.database.entities;

import android.support.annotation.Nullable;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;

public class FeedPost implements PaginatedAdapter.PageableItem {

    /**
     * Null or 0 means no further page follows this entry, as hasNextId checks.
     */
    Long nextBeforeId;
    /**
     * Defaults to the creation time and is overwritten with the stored value when the entry is
     * read from the database.
     */
    long updatedAtLocal = System.currentTimeMillis();

    /**
     * Not among the persisted columns, so every entry read back starts at 1 until setCount changes
     * it.
     */
    private int count = 1;

    long postId;
    String feedType;
    String feedIdentifier;
    long orderId;
    /**
     * Not stored in the feed_post row; the get resolver leaves it null, and it must be attached
     * through setPost before getFolderId uses it as lastEntry.
     */
    private Post post;
    String folder_id;

    public FeedPost() {
    }

    /**
     * The enum name is stored as feedType so that it can go straight into the feed_post_feed_type
     * column; getFeedType converts it back.
     */
    public FeedPost(FeedParam feedParam, Post post, String folder_id) {
        this.postId = post.getId();
        this.feedType = feedParam.getFeedType().name();
        this.feedIdentifier = feedParam.getFeedIdentifier();
        this.orderId = post.getOrder_id();
        this.post = post;
        this.folder_id = folder_id;
    }

    public Post getPost() {
        return post;
    }

    @Override
    public boolean hasNextId() {
        return nextBeforeId != null && (nextBeforeId != 0);
    }

    public long getPostId() {
        return postId;
    }

    public FeedType getFeedType() {
        // valueOf throws IllegalArgumentException if the stored name matches no FeedType constant.
        return FeedType.valueOf(feedType);
    }

    public String getFeedIdentifier() {
        return feedIdentifier;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getFolderId() {
        return folder_id;
    }

    public Long getNextBeforeId() {
        return nextBeforeId;
    }

    public void setNextBeforeId(Long nextBeforeId) {
        this.nextBeforeId = nextBeforeId;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public long getUpdatedAtLocal() {
        return updatedAtLocal;
    }

    public void setUpdatedAtLocal(long updatedAtLocal) {
        this.updatedAtLocal = updatedAtLocal;
    }

    /**
     * A new folder id has the form id%orderId, so post 42 with order id 7 yields "42%7". With
     * merge set and a previous entry, the post joins that entry's folder only when all of these
     * match: the combofeed reason user id, the combofeed reason, and the author user id. Both
     * reasons must also be friends_likes_feed. In every other case, including when merge is false
     * or lastEntry is null, the post gets its own folder id.
     */
    public static String getFolderId(boolean merge, @Nullable FeedPost lastEntry, Post post) {
        Post lastPost;
        if (!merge || lastEntry == null) {
            return post.getId()+"%"+post.getOrder_id();
        }

        lastPost = lastEntry.getPost();

        if (lastPost.getCombofeed_main_reason_user_id() == post.getCombofeed_main_reason_user_id() &&
                canMerge(lastPost.getCombofeed_main_reason()) && canMerge(post.getCombofeed_main_reason()) &&
                lastPost.getCombofeed_main_reason().equals(post.getCombofeed_main_reason()) &&
                lastPost.getUser_id() == post.getUser_id()) {
            return lastEntry.getFolderId();
        }

        return post.getId()+"%"+post.getOrder_id();
    }

    /**
     * The string literal is the receiver of equals, so a null reason returns false instead of
     * throwing.
     */
    private static boolean canMerge(String reason) {
        return "friends_likes_feed".equals(reason);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean allowZoomMode() {
        return true;
    }
}
