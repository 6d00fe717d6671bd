// Stand-in for sticky-headers' HeaderProvider.
package com.timehop.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);
    void invalidate();
}
