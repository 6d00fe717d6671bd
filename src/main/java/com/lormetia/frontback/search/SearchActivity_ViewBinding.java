/*
 * Binds SearchActivity's view and dimension fields: after the parent binding it looks up the tab
 * layout, pager and suggestion list by id, failing if one is missing or of another type, and reads
 * the two dimensions in pixels. The one-argument constructor binds against the window's decor
 * view, so it must run after the content view is set.
 */
package com.lormetia.frontback.search;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class SearchActivity_ViewBinding extends ToolbarActivity_ViewBinding {

    private SearchActivity target;

    public SearchActivity_ViewBinding(final SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(final SearchActivity target, final View view) {
        super(target, view);
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'",
                TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'",
                ViewPager.class);

        target.suggestionRecyclerView = Utils.findRequiredViewAsType(view,
                R.id.rv_suggestions, "field 'suggestionRecyclerView'", RecyclerView.class);

        final Resources resources = view.getContext().getResources();
        target.actionBarPadding = resources.getDimensionPixelSize(R.dimen.action_bar_default_padding);
        target.iconSize = resources.getDimensionPixelSize(R.dimen.toolbarIconSize);
    }
}
