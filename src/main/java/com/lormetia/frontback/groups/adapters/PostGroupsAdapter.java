/*
 * Shows a group's posts in a grid from a Cursor, with a single view type. Each row maps its cursor
 * position to a FeedPost through the resolver and binds it to a PostGroupViewHolder. swapCursor
 * closes the previous cursor before taking the new one, so the adapter owns a cursor until the
 * next swap.
 */
package com.lormetia.frontback.groups.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.FeedPost;
import com.lormetia.frontback.common.database.resolvers.FeedPostGetResolver;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.groups.adapters.vh.PostGroupViewHolder;

public class PostGroupsAdapter extends  RecyclerView.Adapter  {
    private final PostAdapterListener listener;
    private Cursor cursor;
    private FeedPostGetResolver mapper;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPostViewHolder((PostGroupViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostViewHolder(parent, viewType);
    }

    public PostGroupsAdapter(FeedPostGetResolver mapper, PostAdapterListener listener) {
        this.mapper = mapper;
        this.listener = listener;
    }

    public void swapCursor(Cursor cursor) {
        if (this.cursor != null) {
            // The old cursor is closed here, so callers must not keep using it after swapping.
            this.cursor.close();
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public FeedPost getPost(int position) {
        // Null when there is no cursor or the position is outside it.
        return CursorUtils.moveToPositionSafely(cursor, position) ? mapper.mapFromCursor(cursor) : null;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public PostGroupViewHolder createPostViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_post_group, parent, false);
        return new PostGroupViewHolder(itemView, listener);
    }

    public void bindPostViewHolder(PostGroupViewHolder viewHolder, int position) {
        viewHolder.bindPost(getPost(position));
    }

    @Override
    public int getItemCount() {
        return cursor != null ? cursor.getCount() : 0;
    }

    public interface PostAdapterListener extends PostGroupViewHolder.PostClickListener {
    }
}
