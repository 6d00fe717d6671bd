/*
 * Tints toolbar, menu and resource icons with a color resource by wrapping each drawable for
 * DrawableCompat and tinting it.
 */
package com.lormetia.frontback.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class IconTintUtils {

    public static void tintNavigationIcon(Toolbar toolbar, int color) {
        Drawable drawable = toolbar.getNavigationIcon();
        drawable = tintDrawable(toolbar.getContext(), drawable, color);
        toolbar.setNavigationIcon(drawable);
    }

    public static Drawable getTintedDrawable(Context context, int iconId, int color) {
        Drawable drawable = android.support.v7.content.res.AppCompatResources.getDrawable(context, iconId);
        return tintDrawable(context, drawable, color);
    }

    public static Drawable tintDrawable(Context context, Drawable drawable, int color) {
        drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
        // mutate() keeps the tint from spreading to other users of the same drawable state; color
        // is a resource id resolved through ContextCompat, not a color value.
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), android.support.v4.content.ContextCompat.getColor(context, color));
        return drawable;
    }

    public static void tintMenuItemIcon(Context context, MenuItem item, int color) {
        // A null item, or an item without an icon, is left untouched.
        if (item != null && item.getIcon() != null) {
            item.setIcon(tintDrawable(context, item.getIcon(), color));
        }
    }
}
