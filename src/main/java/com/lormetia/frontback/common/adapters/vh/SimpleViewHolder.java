/*
 * Plain RecyclerView holder for rows that need only their view, with no binding or click handling.
 */
package com.lormetia.frontback.common.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
