/*
 * Holds a list of posts for a recycling pager and updates entries in place when likes or reactions
 * change, redrawing all pages after each change. The list starts null and is created by the first
 * addItems call. Until then, the count is zero and getItem returns null.
 */
package com.lormetia.frontback;

import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.adapters.RecyclingPagerAdapter;
import com.lormetia.frontback.model.Post;

import java.util.ArrayList;
import java.util.List;

public class BasePostsPagerAdapter extends RecyclingPagerAdapter {

    protected List<Post> mPosts;

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return null;
    }

    @Override
    public int getCount() {
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so the
        // in-place edits below show up.
        return POSITION_NONE;
    }

    public Post getItem(int pos) {
        // Returns null when the list is absent or pos is past its end.
        return mPosts != null && pos < mPosts.size() ? mPosts.get(pos) : null;
    }

    public void updatePostLikesCount(Post p) {
        if (mPosts != null) {
            // Matching uses Post.equals, so p can be a separate copy of the post. The stored
            // instance is the one that gets updated.
            int idx = mPosts.indexOf(p);
            if (idx != -1) {
                Post po = mPosts.get(idx);
                if (po != null) {
                    po.setHasLiked(p.getHas_liked());
                    po.setLikesCount(p.getLikes_count());
                    notifyDataSetChanged();
                }
            }
        }
    }

    public void updateReactionsCount(Post p) {
        if (mPosts != null) {
            int idx = mPosts.indexOf(p);
            if (idx != -1) {
                Post po = mPosts.get(idx);
                if (po != null) {
                    // Each call adds exactly one reaction instead of copying p's count. The pages
                    // are refreshed here.
                    po.setReactionsCount(po.getReactionsCount() + 1);
                    po.setReactionsThumbUrl(p.getReactionsThumbUrl());
                    notifyDataSetChanged();
                }
            }

        }
    }

    public void addItems(List<Post> posts) {
        if (mPosts == null)
            mPosts = new ArrayList<>();

        // Appends without removing duplicates, and posts must be non-null.
        mPosts.addAll(posts);
        notifyDataSetChanged();
    }
}
