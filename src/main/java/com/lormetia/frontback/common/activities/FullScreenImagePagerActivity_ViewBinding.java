/*
 * Binds FullScreenImagePagerActivity's views: the superclass binding handles the toolbar, then
 * vp_image_details is looked up as a required ViewPager, so a layout without it fails when
 * binding; the one-argument constructor searches the window's decor view.
 */
package com.lormetia.frontback.common.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lormetia.frontback.R;

public class FullScreenImagePagerActivity_ViewBinding extends ToolbarActivity_ViewBinding {
    private FullScreenImagePagerActivity target;

    public FullScreenImagePagerActivity_ViewBinding(FullScreenImagePagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FullScreenImagePagerActivity_ViewBinding(FullScreenImagePagerActivity target, View source) {
        super(target, source);
        this.target = target;

        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp_image_details, "field 'viewPager'", ViewPager.class);
    }
}
