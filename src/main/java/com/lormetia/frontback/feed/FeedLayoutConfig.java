/*
 * Holds the feed's layout state. mode is -1 by default and 0 for grid, and toggleMode flips
 * between the two. isCompact is set once at construction from ScreenUtils.isLandscape. For
 * example, compact with mode -1 gives isGridMode false but isGrid true.
 */
package com.lormetia.frontback.feed;

import android.content.Context;

import com.lormetia.frontback.common.ScreenUtils;

public class FeedLayoutConfig {
    private int mode = -1;
    private boolean isCompact;

    /* package */
    FeedLayoutConfig(Context context) {
        this.isCompact = ScreenUtils.isLandscape(context);
    }

    /* package */
    int getMode() {
        return mode;
    }

    public boolean isGridMode() {
        return mode == 0;
    }

    public boolean isGrid() {
        return isGridMode() || isCompactMode();
    }

    // Switches between mode 0 and the default mode -1
    /* package */
    void toggleMode() {
        this.mode = isGridMode() ? -1 : 0;
    }

    /* package */
    boolean isCompactMode() {
        return isCompact;
    }
}
