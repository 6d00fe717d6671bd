/*
 * Holds the feed's empty-state row and fades its no_content view in from fully transparent,
 * starting half a second after fadeInNoContent is called.
 */
package com.lormetia.frontback.feed.adapters.vh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormetia.frontback.R;

public class NoContentViewHolder extends RecyclerView.ViewHolder {

    public NoContentViewHolder(View itemView) {
        super(itemView);
    }

    public void fadeInNoContent() {
        View view = itemView.findViewById(R.id.no_content);
        view.setAlpha(0);
        view.animate().alpha(1).setStartDelay(500).start();
    }

}
