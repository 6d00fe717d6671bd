package com.lormetia.frontback.styles;

import com.lormetia.frontback.R;

/**
 * Attribute arrays the custom views pass to obtainStyledAttributes and then read by index. Each
 * array is the styleable of the same name in res/values (feed.xml for the feed part's views), whose
 * attributes are declared in the index order the view reads them.
 */
public final class AttrStyleables {
    public static final int[] AnimatedVectorDrawableView = R.styleable.AnimatedVectorDrawableView;
    public static final int[] MagneticSeekbar = R.styleable.MagneticSeekbar;
    public static final int[] PercentFrameLayout = R.styleable.PercentFrameLayout;
    public static final int[] PagerIndicatorView = R.styleable.PagerIndicatorView;
    public static final int[] FollowUserButton = R.styleable.FollowUserButton;
    public static final int[] MultiStateToggleView = R.styleable.MultiStateToggleView;
    public static final int[] MenuItemView = R.styleable.MenuItemView;

    private AttrStyleables() {
    }
}
