package com.lormetia.frontback.common.grid;

import android.support.v7.widget.RecyclerView;

public interface SectionAdapter<VH extends RecyclerView.w> extends com.h.a.b_2<VH> {
    int getSpanCount();
    /**
     * Callers take this modulo getSpanCount, which must be positive.
     */
    int getColumnIndex(int position);
}
