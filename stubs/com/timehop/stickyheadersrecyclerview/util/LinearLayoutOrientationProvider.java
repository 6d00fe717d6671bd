// Stand-in for sticky-headers' LinearLayoutOrientationProvider: reads orientation and reverse layout from the LinearLayoutManager.
package com.timehop.stickyheadersrecyclerview.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearLayoutOrientationProvider implements OrientationProvider {
    private static LinearLayoutManager manager(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        return (LinearLayoutManager) lm;
    }

    @Override public int getOrientation(RecyclerView rv) { return manager(rv).getOrientation(); }
    @Override public boolean isReverseLayout(RecyclerView rv) { return manager(rv).getReverseLayout(); }
}
