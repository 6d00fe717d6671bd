// Stand-in for Fresco's SettableDraweeHierarchy: what a controller sets on the hierarchy while loading.
package com.facebook.drawee.interfaces;

import android.graphics.drawable.Drawable;

public interface SettableDraweeHierarchy extends DraweeHierarchy {
    void reset();
    void setImage(Drawable drawable, float progress, boolean immediate);
    void setFailure(Throwable throwable);
}
