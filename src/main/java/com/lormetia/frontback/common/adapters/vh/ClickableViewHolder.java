/*
 * Row holder that turns a tap anywhere on its item view into a load-more request when it is built
 * with a listener. Built with the view alone, it stays inert.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ClickableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private com.lormetia.frontback.common.adapters.PaginatedAdapter.LoadMoreListener listener;

    public ClickableViewHolder(View itemView) {
        super(itemView);
    }

    public ClickableViewHolder(View itemView,
                               com.lormetia.frontback.common.adapters.PaginatedAdapter.LoadMoreListener listener) {
        super(itemView);
        this.listener = listener;

        // Click handling is wired only when a listener exists, so onClick never runs against a
        // null listener.
        if (listener != null) {
            itemView.setOnClickListener(this);
        }
    }

    @Override public void onClick(View v) {
        listener.onLoadMore();
    }
}
