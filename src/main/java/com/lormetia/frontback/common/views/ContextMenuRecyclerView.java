/*
 * Gives long-pressed rows a ContextMenuInfo carrying their adapter position and item id, as
 * ListView does. showContextMenuForChild stores the info in a field before handing off to the
 * default menu handling, and getContextMenuInfo returns that field. The info therefore describes
 * the last child for which a menu was shown.
 */
package com.lormetia.frontback.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;

public class ContextMenuRecyclerView extends RecyclerView {

    private ContextMenu.ContextMenuInfo contextMenuInfo = null;

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContextMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only children laid out by RecyclerView qualify; any other child gets no menu and the
        // call returns false.
        if (lp instanceof RecyclerView.LayoutParams) {

            int position = getChildAdapterPosition(view);
            // getChildAdapterPosition returns NO_POSITION (-1) when the child has no current
            // adapter position, and then no menu is shown.
            if (position >= 0) {
                // Unless the adapter overrides getItemId, the library default returns NO_ID.
                long id = getAdapter().getItemId(position);
                contextMenuInfo = createContextMenuInfo(position, id);
                return super.showContextMenuForChild(view);
            }
        }
        return false;
    }

    /**
     * A package-visible factory, kept separate so the info type can be swapped without touching
     * showContextMenuForChild.
     */
    ContextMenu.ContextMenuInfo createContextMenuInfo(int position, long id) {
        return new RecyclerContextMenuInfo(position, id);
    }

    /**
     * Like ListView ContextMenu info
     */
    public static class RecyclerContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public RecyclerContextMenuInfo(int position, long id) {
            this.position = position;
            this.itemId = id;
        }

        public int position;
        public long itemId;
    }
}
