/*
 * Allows a pull gesture on a DirectionalViewPager only when the pager has an adapter and
 * currentIndex is zero.
 */
package com.lormetia.frontback.widgets;

import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

// Lets pull-to-refresh start only while the pager shows its first page
public class AbsViewPagerDelegate implements ViewDelegate
{
    /**
     * Nothing here changes this, so it stays 0 unless the pager's owner sets it on page changes.
     */
    public int currentIndex = 0;

    @Override
    public boolean isReadyForPull(View view, float x, float y)
    {
        // Any other view type throws ClassCastException.
        DirectionalViewPager pager = (DirectionalViewPager) view;
        PagerAdapter adapter = pager.getAdapter();
        return (adapter != null && currentIndex == 0);
    }
}
